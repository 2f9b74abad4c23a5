package avalon.callscreen.icallscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the request for ICallCropImageActivity: the source image as the intent's data, the Uri
 * the crop is written to, and the aspect ratio of the crop region.
 */
class ImagePickerHelper {

    private final Intent cropIntent = new Intent();

    private ImagePickerHelper(Uri source, Uri output) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static ImagePickerHelper from(Uri source, Uri output) {
        return new ImagePickerHelper(source, output);
    }

    public ImagePickerHelper withAspectRatio(int x, int y) {
        cropIntent.putExtra("aspect_x", x);
        cropIntent.putExtra("aspect_y", y);
        return this;
    }

    /**
     * The result comes back to the activity under request code 6709.
     */
    public void start(Activity activity) {
        cropIntent.setClass(activity, ICallCropImageActivity.class);
        activity.startActivityForResult(cropIntent, 6709);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
