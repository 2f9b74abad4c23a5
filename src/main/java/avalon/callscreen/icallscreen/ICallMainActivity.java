/*
 * Serves as the app's home screen: it sets up a toolbar, a view pager of home pages and an exit
 * dialog, and its click handlers start the other screens. Whether PrefsReader returns a payload
 * decides both the toolbar title and whether the options menu is inflated. The back key opens the
 * exit dialog built in onCreate instead of closing the activity.
 */
package avalon.callscreen.icallscreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import avalon.callscreen.activity.ICallWelcomeActivity;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

import java.io.File;

public class ICallMainActivity extends AppCompatActivity {
	/**
	 * Holds the last intent built by a click handler. Each handler overwrites it before starting
	 * the next activity.
	 */
	Intent intent;
	private AlertDialog.Builder exitDialogBuilder;

	@Override
	public void onBackPressed() {
		// Relies on onCreate having built the dialog. The default back behaviour is not called, so
		// leaving goes through the dialog's buttons.
		exitDialogBuilder.show();
	}

	public void onCallBlock(View v) {
		intent = new Intent(getApplicationContext(), ICallCallBlockerActivity.class);
		startActivity(intent);
	}

	public void onChangeBg(View v) {
		intent = new Intent(getApplicationContext(), ICallBackgroundActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// A null payload shows the plain app name, and any payload adds the " (PRIME)" suffix.
		if (PrefsReader.getPayload(getApplicationContext()) == null) {
			toolbar.setTitle(getString(R.string.app_name));
		} else {
			toolbar.setTitle(getString(R.string.app_name) + " (PRIME)");
		}
		setSupportActionBar(toolbar);

		// Starts the welcome screen on top of this one while the intro has not been shown. This
		// activity still finishes its own setup underneath.
		if (!PrefsReader.isAppIntroShown(this)) {
			startActivity(new Intent(this, ICallWelcomeActivity.class));
		}

		// Creates the folder under external storage on each start if it is absent. mkdirs also
		// creates any missing parent folders, and its boolean result is not checked.
		File directory = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempCallScreenFile);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		ViewPager vpPager = (ViewPager) findViewById(R.id.viewpager_home);
		vpPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager(), 1));

		exitDialogBuilder = new AlertDialog.Builder(this);
		exitDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		exitDialogBuilder.setMessage("Do you want to exit?.");

		exitDialogBuilder.setPositiveButton("Rate 5 Star", new RateClickListener(this));
		exitDialogBuilder.setNegativeButton("Exit", new ExitClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With a payload present no menu is inflated, but true is still returned.
		if (PrefsReader.getPayload(getApplicationContext()) == null) {
			getMenuInflater().inflate(R.menu.main, menu);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void onRIng(View v) {
		intent = new Intent(getApplicationContext(), ICallRingtoneActivity.class);
		startActivity(intent);
	}

	public void onSetting(View v) {
		intent = new Intent(getApplicationContext(), ICallSettingActivity.class);
		startActivity(intent);
	}
}
