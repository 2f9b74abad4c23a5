package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started through ImagePickerHelper: shows the source image with one crop region at the
 * requested aspect ratio; Done writes the region, cut from the full-size image, to the output Uri.
 */
public class ICallCropImageActivity extends ProgressActivity {

    final Handler handler = new Handler();
    CropImageView regionView;
    CropRegion selectedRegion;
    RotatedBitmap rotatedBitmap;
    int aspectX, aspectY;
    private Uri sourceUri, saveUri;
    private int sampleSize = 1;
    private boolean isSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        regionView = (CropImageView) findViewById(R.id.crop_image);
        regionView.activity = this;

        sourceUri = getIntent().getData();
        saveUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        aspectX = getIntent().getIntExtra("aspect_x", 0);
        aspectY = getIntent().getIntExtra("aspect_y", 0);
        Bitmap bitmap = decode(sourceUri, true);
        if (bitmap == null) {
            finish();
            return;
        }
        rotatedBitmap = new RotatedBitmap(bitmap, ImageUtils.getExifRotation(
                ImageUtils.getFilePathFromUri(this, getContentResolver(), sourceUri)));
        regionView.setImageRotatedBitmap(rotatedBitmap);
        new CropOverlay(this).crop();
    }

    /**
     * True while the crop is being saved; the image view ignores touches then.
     */
    boolean isSaving() {
        return isSaving;
    }

    /**
     * Decodes the image; for display it is sampled down to at most 2048 pixels a side, and
     * sampleSize keeps the factor to scale the crop region back to the full image.
     */
    private Bitmap decode(Uri uri, boolean forDisplay) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (forDisplay) {
                options.inJustDecodeBounds = true;
                in = getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                ImageUtils.closeQuietly(in);
                while (options.outWidth / sampleSize > 2048 || options.outHeight / sampleSize > 2048) {
                    sampleSize <<= 1;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
            }
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            ImageUtils.closeQuietly(in);
        }
    }

    public void onCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDone(View view) {
        if (selectedRegion == null || isSaving) {
            return;
        }
        isSaving = true;
        ImageUtils.runWithProgress(this, null, "Saving…", new CropSaveTask(this), handler);
    }

    /**
     * Runs off the UI thread: cuts the selected region from the full-size, rotated image, writes
     * it to the output Uri as JPEG and finishes with RESULT_OK and that Uri.
     */
    void saveCrop() {
        Bitmap full = decode(sourceUri, false);
        if (full != null && saveUri != null) {
            if (rotatedBitmap.getRotation() != 0) {
                Matrix rotation = new Matrix();
                rotation.postRotate(rotatedBitmap.getRotation());
                full = Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), rotation, true);
            }
            Rect r = selectedRegion.getScaledCropRect(sampleSize);
            // The sampled size rounds, so the scaled region is kept inside the full image.
            r.intersect(0, 0, full.getWidth(), full.getHeight());
            Bitmap cropped = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
            OutputStream out = null;
            try {
                out = getContentResolver().openOutputStream(saveUri);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, saveUri));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ImageUtils.closeQuietly(out);
            }
        }
        finish();
    }
}
