/*
 * Shows a grid of background thumbnails and turns a gallery pick into a saved background. A
 * gallery result goes to the image cropper with aspect ratio arguments 2 and 3. The crop result is
 * decoded, written as a JPEG into a folder on external storage, and then the background viewer is
 * opened. Grid clicks go to a BackgroundClickListener built with this activity.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import avalon.callscreen.icallscreen.adapters.ThemeListAdapter;
import avalon.callscreen.icallscreen.d.AppConstants;

public class ICallBackgroundActivity extends AppCompatActivity {

	 /**
	  * Full-size backgrounds, in the same order and of the same length (19) as thumbnailIds. Entry
	  * 0 in both arrays is the gallery choice rather than a wallpaper.
	  */
	 public int[] backgroundIds = {
			 	R.drawable.choose_from_gallary,
			    R.drawable.wp_0, R.drawable.wp_11, R.drawable.wp_12,
			    R.drawable.wp_13, R.drawable.wp_14, R.drawable.wp_15,R.drawable.wp_16,
			    R.drawable.wp_17, R.drawable.wp_18, R.drawable.wp_19,
			    R.drawable.wp_20, R.drawable.wp_21, R.drawable.wp_22,
			    R.drawable.wp_23, R.drawable.wp_24, R.drawable.wp_25,
			    R.drawable.wp_26, R.drawable.wp_27
			    
			    
	    };
	 
	 
	 /**
	  * Drives the grid adapter, one cell per entry.
	  */
	 public int[] thumbnailIds = {
			 	R.drawable.choose_from_gallary,
			    R.drawable.wp_0_thumb,  R.drawable.wp_11_thumb, R.drawable.wp_12_thumb,
			    R.drawable.wp_13_thumb, R.drawable.wp_14_thumb, R.drawable.wp_15_thumb,  R.drawable.wp_16_thumb,
			    R.drawable.wp_17_thumb, R.drawable.wp_18_thumb, R.drawable.wp_19_thumb,
			    R.drawable.wp_20_thumb, R.drawable.wp_21_thumb, R.drawable.wp_22_thumb,
			    R.drawable.wp_23_thumb, R.drawable.wp_24_thumb, R.drawable.wp_25_thumb,
			    R.drawable.wp_26_thumb, R.drawable.wp_27_thumb
			    
			    
	    };
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		 
		// Non-OK results are dropped for every request code before the switch, so neither case
		// sees one.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {

		// image picked from the gallery
		case 0:
			// The picked image's URI goes straight to the cropper; a null intent is ignored.
			if (result != null) {
				Uri imageUri = result.getData();
				cropImage(imageUri);
			}
			break;

		// result of the crop screen
		case 6709:
			
			saveCroppedResult(resultCode, result);

			break;

		}
	}

	private void saveCroppedResult(int resultCode, Intent result) {
		
		// This is always true when called from onActivityResult, which has already filtered out
		// non-OK codes.
		if (resultCode == RESULT_OK) {

			try {
				// Reads the cropper's output URI from the result and decodes it through the
				// content resolver. Any IOException from here on skips both the save and the
				// viewer launch.
				Uri selectedImage = ImagePickerHelper.getOutput(result);
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), selectedImage);
				File tempFile = new File(Environment.getExternalStorageDirectory()
						+ File.separator + AppConstants.tempCallScreenFile);
				// mkdirs creates the folder and any missing parents, so the file below can be
				// opened inside it. An existing folder is left as it is.
				if (!tempFile.exists())
					tempFile.mkdirs();

				// The same background file is overwritten on each save, so only the latest crop is
				// kept.
				FileOutputStream out = new FileOutputStream(new File(
						Environment.getExternalStorageDirectory()
								+ File.separator
								+ AppConstants.tempCallScreenFile + File.separator
								+ AppConstants.tempBackground));
				// JPEG quality 50 keeps the saved file small. The stream is closed even when
				// compress or flush throws.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.flush();
				} finally {
					out.close();
				}
				Intent editBackground = new Intent(ICallBackgroundActivity.this,
						ICallViewBackgroundActivity.class);
				ICallBackgroundActivity.this.startActivity(editBackground);

			} catch (IOException e) {
				e.printStackTrace();

			}

		}

	}

	private void cropImage(Uri source) {
		// The cropped output goes to a fixed file in the app cache, and each crop replaces it.
		ImagePickerHelper cropped = ImagePickerHelper.from(source,
			     Uri.fromFile(new File(this.getCacheDir(),"cropped")));
			 cropped.withAspectRatio(
			     2,
				       3
			 ).start(this);
		
	}

	@Override
	public void onBackPressed() {
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature has to be requested before content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background);

		GridView gridview = (GridView) findViewById(R.id.myGrid);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {

			getSupportActionBar().setTitle("Select Background");
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

		}
		
		AdView adView = (AdView) findViewById(R.id.adView); 
		AdHelper.loadBanner(adView);

		gridview.setAdapter(new ThemeListAdapter(this,
				R.layout.background_grid_item, thumbnailIds));

		gridview.setOnItemClickListener(new BackgroundClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
