/*
 * Previews a call-screen background and saves it as the current choice on Done. With an ImageID
 * extra it shows that drawable, and Done stores the id and clears the custom flag. Without the
 * extra it shows the custom image file from external storage, and Done only sets the custom flag.
 * Done, Cancel and Up all leave through onBackPressed, which shows the interstitial loaded in
 * onCreate.
 */
package avalon.callscreen.icallscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import avalon.callscreen.icallscreen.d.AppConstants;

public class ICallViewBackgroundActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_background);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Background");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        ImageView img = (ImageView) findViewById(R.id.img_background_preview);
        if (getIntent().hasExtra("ImageID")) {
            int imageID = getIntent().getIntExtra("ImageID",
                    R.drawable.wp_0);
            // wp_0 is set directly on the view; any other drawable id goes through Picasso without
            // its memory cache.
            if (imageID == R.drawable.wp_0)
                img.setImageResource(getIntent().getIntExtra("ImageID",
                        R.drawable.wp_0));
            else
                com.squareup.picasso.Picasso.with(getApplicationContext())
                        .load(getIntent().getIntExtra("ImageID", R.drawable.wp_0))
                        .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(img);
        } else {
            // The same path the round-corner screen loads: external storage root, then the
            // AppConstants.tempCallScreenFile folder, then the AppConstants.tempBackground file.
            String imagePath = Environment.getExternalStorageDirectory()
                    + File.separator + AppConstants.tempCallScreenFile
                    + File.separator + AppConstants.tempBackground;
            com.squareup.picasso.Picasso.with(getApplicationContext())
                    .load(new File(imagePath))
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                    .into(img);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdHelper.loadBanner(mAdView);
        AdHelper.loadInterstitial(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.bg supplies action_done and action_cancel, which are handled below.
        getMenuInflater().inflate(R.menu.bg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Done and Cancel are handled before the switch, so only Up and unknown items reach it.
        if (id == R.id.action_done) {
            if (getIntent().hasExtra("ImageID")) {
                SharedPreferences.Editor editor = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
                // The id and the cleared custom flag are written in one apply, so both keys change
                // together.
                editor.putInt(AppConstants.appBackground, getIntent().getIntExtra("ImageID", R.drawable.wp_0));
                editor.putBoolean(AppConstants.customBackground, false);
                editor.apply();
            }
            else{
                SharedPreferences.Editor editor = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
                // Only the flag is written; appBackground keeps its previous id.
                editor.putBoolean(AppConstants.customBackground, true);
                editor.apply();
            }
            onBackPressed();
            return true;
        }
        if (id == R.id.action_cancel) {
            onBackPressed();
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


}
