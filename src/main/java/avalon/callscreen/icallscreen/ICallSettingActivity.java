/*
 * Hosts SettingsFragment in a full-screen activity with a toolbar and a back arrow. onCreate puts
 * the fragment into content_frame through the framework FragmentManager and preloads an
 * interstitial, which onBackPressed shows on leaving. The up arrow is routed through
 * onBackPressed, so both ways out behave the same.
 */
package avalon.callscreen.icallscreen;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

public class ICallSettingActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and fullscreen flags are set before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // replace removes any fragment the frame already holds, such as one restored after a
        // configuration change, before adding the new one.
        transaction.replace(R.id.content_frame, new SettingsFragment());
        transaction.commit();
        AdHelper.loadInterstitial(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
