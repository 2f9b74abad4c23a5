/*
 * Settings screen that turns four rounded-corner overlays on or off over a preview of the current
 * call-screen background. onCreate reads one boolean per corner from shared preferences,
 * defaulting to true, then shows or hides each corner image and sets the matching switch icon. The
 * preview is loaded from the custom image file on external storage or from a saved drawable id.
 * Each corner's layout gets its own click listener built with this activity; the enabled fields,
 * the corner views and saveCornerState are package-visible for that purpose. saveCornerState
 * writes one key per call.
 */
package avalon.callscreen.icallscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.gms.ads.AdView;

import java.io.File;

import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

public class ICallRoundCornerActivity extends AppCompatActivity {

    SwitchIconView topLeftCheck;

    SwitchIconView bottomLeftCheck;

    SwitchIconView topRightCheck;

    SwitchIconView bottomRightCheck;

    ImageView topLeftView;
    ImageView bottomLeftView;
    ImageView topRightView;
    ImageView bottomRightView;

    /**
     * Default true, but onCreate overwrites all four flags from preferences before they are used.
     */
    Boolean bottomLeftEnabled = true;
    Boolean bottomRightEnabled = true;
    Boolean topLeftEnabled = true;
    Boolean topRightEnabled = true;

    /**
     * A missing key reads as true, so every corner is enabled on first run.
     */
    private Boolean readPreference(String key) {
        SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    void saveCornerState(String key, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Round corner setting");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdHelper.loadBanner(mAdView);

        // Keys are the literal strings bottomleft, bottomright, topleft and topright; any code
        // that writes them must use the same spelling.
        this.bottomLeftEnabled = readPreference("bottomleft");
        this.bottomRightEnabled = readPreference("bottomright");
        this.topLeftEnabled = readPreference("topleft");
        this.topRightEnabled = readPreference("topright");

        topLeftCheck = (SwitchIconView)findViewById(R.id.chk_top_left);
        bottomLeftCheck = (SwitchIconView)findViewById(R.id.chk_bottom_left);
        topRightCheck = (SwitchIconView)findViewById(R.id.chk_top_right);
        bottomRightCheck = (SwitchIconView)findViewById(R.id.chk_bottom_right);

        RelativeLayout toploutLeft = (RelativeLayout)findViewById(R.id.lout_top_left);
        RelativeLayout bottoutLeft = (RelativeLayout)findViewById(R.id.lout_bottom_left);
        RelativeLayout toploutRight = (RelativeLayout)findViewById(R.id.lout_top_right);
        RelativeLayout bottoutRight = (RelativeLayout)findViewById(R.id.lout_bottom_right);

        ImageView hudImage = (ImageView)findViewById(R.id.img_wallpaper);

        this.bottomLeftView = (ImageView)findViewById(R.id.bottom_left);
        this.bottomRightView = (ImageView)findViewById(R.id.bottom_right);
        this.topLeftView = (ImageView)findViewById(R.id.top_left);
        this.topRightView = (ImageView)findViewById(R.id.top_right);

        // The custom background comes from the shared temp folder; NO_CACHE bypasses Picasso's
        // memory cache, so a file replaced at the same path is not served from the cache.
        if(PrefsReader.hasCustomBackground(getApplicationContext())) {
            String imagePath = Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempCallScreenFile + File.separator + AppConstants.tempBackground;
            com.squareup.picasso.Picasso.with(getApplicationContext())
                    .load(new File(imagePath))
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
            .into(hudImage);
        }
        else{
            SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
            // Falls back to wp_11 when no background id has been saved; wp_0 is set directly on
            // the view, while any other drawable goes through Picasso.
            int drawableId = preferences.getInt(AppConstants.appBackground, R.drawable.wp_11);
            if (drawableId == R.drawable.wp_0)
                hudImage.setImageResource(drawableId);
            else
                com.squareup.picasso.Picasso.with(getApplicationContext()).load(drawableId).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(hudImage);
        }

        // Visibility and switch icons come from the same flags, so the preview and the toggles
        // agree when the screen opens.
        if (topLeftEnabled)
            topLeftView.setVisibility(View.VISIBLE);
        else
            topLeftView.setVisibility(View.GONE);

        if(bottomRightEnabled)
            bottomRightView.setVisibility(View.VISIBLE);
        else
            bottomRightView.setVisibility(View.GONE);

        if (bottomLeftEnabled)
            bottomLeftView.setVisibility(View.VISIBLE);
        else
            bottomLeftView.setVisibility(View.GONE);

        if(topRightEnabled)
            topRightView.setVisibility(View.VISIBLE);
        else
            topRightView.setVisibility(View.GONE);

        topLeftCheck.setIconEnabled(topLeftEnabled);
        bottomLeftCheck.setIconEnabled(bottomLeftEnabled);
        topRightCheck.setIconEnabled(topRightEnabled);
        bottomRightCheck.setIconEnabled(bottomRightEnabled);

        toploutLeft.setOnClickListener(new RoundCornerTopLeftClickListener(this));

        bottoutLeft.setOnClickListener(new RoundCornerBottomLeftClickListener(this));

        toploutRight.setOnClickListener(new RoundCornerTopRightClickListener(this));

        bottoutRight.setOnClickListener(new RoundCornerBottomRightClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up calls finish directly; this screen does not override onBackPressed, so no
                // interstitial is shown on leaving.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
