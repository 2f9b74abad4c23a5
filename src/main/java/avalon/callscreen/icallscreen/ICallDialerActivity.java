/*
 * Hosts a five-tab phone dialer, where a footer of tabs (voice, keypad, contacts, recent calls,
 * favorites) swaps the fragment inside content_frame and restyles the footer. selectedTab records
 * the tab on screen as 0 voice, 1 keypad, 2 contacts, 3 recent, 4 favorites. onClick and
 * selectTabFromIntent both read it to skip switching to the tab already shown, and write it after
 * each swap. onCreate must run first: it binds every icon, label and footer view, shows the
 * keypad, and then lets the launching intent move to recent calls. At start the activity finishes
 * itself when the intro flag in shared preferences is not set.
 */
package avalon.callscreen.icallscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.calllog.CallLogFragment;
import avalon.callscreen.icallscreen.calllog.ContactsFragment;
import avalon.callscreen.icallscreen.calllog.FavoritesFragment;
import avalon.callscreen.icallscreen.calllog.KeypadFragment;
import avalon.callscreen.icallscreen.calllog.VoiceFragment;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

public class ICallDialerActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Starts at 1 to match the keypad fragment that onCreate commits. Every tab handler compares
	 * against it before replacing the fragment, so a value out of step with the shown fragment
	 * would make a tab tap do nothing.
	 */
	private int selectedTab = 1;

	/**
	 * Tab icons. Each switch sets the selected drawable on one icon and the plain drawable on the
	 * other four, so all five must be bound in onCreate before any click or intent handling.
	 */
	private ImageView recentIcon;
	private ImageView favoritesIcon;
	private ImageView contactsIcon;
	private ImageView keypadIcon;
	private ImageView voiceIcon;

	/**
	 * Tab labels. The active tab's label gets #191d35 and the other four get #929292.
	 */
	private TextView recentLabel;
	private TextView favoritesLabel;
	private TextView contactsLabel;
	private TextView keypadLabel;
	private TextView voiceLabel;

	/**
	 * Shown on every tab except the keypad, whose handler sets it to GONE.
	 */
	private View settingView;
	/**
	 * Footer background, set to #F9F9F9 by every tab switch other than the keypad one.
	 */
	private RelativeLayout footerLayout;

	// Switches to the recent calls tab when started by a view or recent-calls intent without data
	private void selectTabFromIntent(Intent intent) {
		// Both ACTION_VIEW and the recent-calls action qualify. For example, an intent with action
		// com.android.phone.action.RECENT_CALLS and no data URI switches to the call log.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) || ("com.android.phone.action.RECENT_CALLS".equals(intent.getAction()) && !Intent.ACTION_DIAL.equals(intent.getAction()))) {
			// An intent carrying a data URI is left alone, so the screen stays on whatever tab is
			// already showing.
			if (intent.getData() == null) {
				// When called from onCreate, selectedTab is still 1, so this block runs and
				// replaces the keypad fragment that was just committed.
				if (selectedTab != 3) {
					recentIcon.setImageResource(R.drawable.recent_selected);
					favoritesIcon.setImageResource(R.drawable.favorites);
					contactsIcon.setImageResource(R.drawable.contacts);
					keypadIcon.setImageResource(R.drawable.keypad);
					voiceIcon.setImageResource(R.drawable.more_apps);
					favoritesLabel.setTextColor(Color.parseColor("#929292"));
					recentLabel.setTextColor(Color.parseColor("#191d35"));
					contactsLabel.setTextColor(Color.parseColor("#929292"));
					keypadLabel.setTextColor(Color.parseColor("#929292"));
					voiceLabel.setTextColor(Color.parseColor("#929292"));
					footerLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
					settingView.setVisibility(View.VISIBLE);
					getFragmentManager().beginTransaction().replace(R.id.content_frame, new CallLogFragment()).commit();
					selectedTab = 3;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case first checks selectedTab, so tapping the active tab neither restyles the
		// footer nor creates a fragment. Otherwise it restyles all five icons and labels, commits
		// a new fragment into content_frame and records the new tab number.
		switch (v.getId()) {
		case R.id.fav_main:
			if (selectedTab != 4) {
				recentIcon.setImageResource(R.drawable.recent);
				favoritesIcon.setImageResource(R.drawable.favorites_selected);
				contactsIcon.setImageResource(R.drawable.contacts);
				keypadIcon.setImageResource(R.drawable.keypad);
				voiceIcon.setImageResource(R.drawable.more_apps);
				favoritesLabel.setTextColor(Color.parseColor("#191d35"));
				recentLabel.setTextColor(Color.parseColor("#929292"));
				contactsLabel.setTextColor(Color.parseColor("#929292"));
				keypadLabel.setTextColor(Color.parseColor("#929292"));
				voiceLabel.setTextColor(Color.parseColor("#929292"));
				footerLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
				settingView.setVisibility(View.VISIBLE);
				// replace removes whatever fragment sits in content_frame, and a new fragment
				// instance is built on every tab switch.
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new FavoritesFragment()).commit();
				selectedTab = 4;
			}
			break;
		case R.id.rec_main:
			if (selectedTab != 3) {
				recentIcon.setImageResource(R.drawable.recent_selected);
				favoritesIcon.setImageResource(R.drawable.favorites);
				contactsIcon.setImageResource(R.drawable.contacts);
				keypadIcon.setImageResource(R.drawable.keypad);
				voiceIcon.setImageResource(R.drawable.more_apps);
				favoritesLabel.setTextColor(Color.parseColor("#929292"));
				recentLabel.setTextColor(Color.parseColor("#191d35"));
				contactsLabel.setTextColor(Color.parseColor("#929292"));
				keypadLabel.setTextColor(Color.parseColor("#929292"));
				voiceLabel.setTextColor(Color.parseColor("#929292"));
				footerLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
				settingView.setVisibility(View.VISIBLE);
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new CallLogFragment()).commit();
				selectedTab = 3;
			}
			break;
		case R.id.con_main:

			if (selectedTab != 2) {
				contactsIcon.setImageResource(R.drawable.contacts_selected);
				recentIcon.setImageResource(R.drawable.recent);
				favoritesIcon.setImageResource(R.drawable.favorites);
				keypadIcon.setImageResource(R.drawable.keypad);
				voiceIcon.setImageResource(R.drawable.more_apps);
				favoritesLabel.setTextColor(Color.parseColor("#929292"));
				recentLabel.setTextColor(Color.parseColor("#929292"));
				contactsLabel.setTextColor(Color.parseColor("#191d35"));
				keypadLabel.setTextColor(Color.parseColor("#929292"));
				voiceLabel.setTextColor(Color.parseColor("#929292"));
				footerLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
				settingView.setVisibility(View.VISIBLE);
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new ContactsFragment()).commit();
				selectedTab = 2;
			}
			break;
		case R.id.pad_main:

			if (selectedTab != 1) {
				keypadIcon.setImageResource(R.drawable.kypad_selected);
				contactsIcon.setImageResource(R.drawable.contacts);
				recentIcon.setImageResource(R.drawable.recent);
				favoritesIcon.setImageResource(R.drawable.favorites);
				voiceIcon.setImageResource(R.drawable.more_apps);
				favoritesLabel.setTextColor(Color.parseColor("#929292"));
				recentLabel.setTextColor(Color.parseColor("#929292"));
				contactsLabel.setTextColor(Color.parseColor("#929292"));
				keypadLabel.setTextColor(Color.parseColor("#191d35"));
				voiceLabel.setTextColor(Color.parseColor("#929292"));
				// The keypad hides the settings view and leaves the footer background as it was.
				settingView.setVisibility(View.GONE);
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new KeypadFragment()).commit();
				selectedTab = 1;
			}
			break;
		case R.id.voice_main:

			if (selectedTab != 0) {
				recentIcon.setImageResource(R.drawable.recent);
				favoritesIcon.setImageResource(R.drawable.favorites);
				contactsIcon.setImageResource(R.drawable.contacts);
				keypadIcon.setImageResource(R.drawable.keypad);
				voiceIcon.setImageResource(R.drawable.more_apps_selected);
				favoritesLabel.setTextColor(Color.parseColor("#929292"));
				recentLabel.setTextColor(Color.parseColor("#929292"));
				contactsLabel.setTextColor(Color.parseColor("#929292"));
				keypadLabel.setTextColor(Color.parseColor("#929292"));
				voiceLabel.setTextColor(Color.parseColor("#191d35"));
				footerLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
				settingView.setVisibility(View.VISIBLE);
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new VoiceFragment()).commit();
				selectedTab = 0;
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, or Android throws. The
		// fullscreen flag is also set before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialer);

		// The intro flag defaults to false, so with no stored value the dialer shows a toast and
		// closes straight away.
		SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
		if (!prefs.getBoolean(AppConstants.appIntro, false)) {
			Toast.makeText(getApplicationContext(), "Please Open iCall Screen Application!", Toast.LENGTH_LONG).show();
			// finish only schedules the close. The rest of onCreate still runs, so the views below
			// are still bound.
			finish();
		}

		footerLayout = (RelativeLayout) findViewById(R.id.main_footer);
		settingView = findViewById(R.id.view_setting);

		RelativeLayout fav = (RelativeLayout) findViewById(R.id.fav_main);
		RelativeLayout rec = (RelativeLayout) findViewById(R.id.rec_main);
		RelativeLayout con = (RelativeLayout) findViewById(R.id.con_main);
		RelativeLayout pad = (RelativeLayout) findViewById(R.id.pad_main);
		RelativeLayout voi = (RelativeLayout) findViewById(R.id.voice_main);

		favoritesIcon = (ImageView) findViewById(R.id.fav);
		recentIcon = (ImageView) findViewById(R.id.rec);
		contactsIcon = (ImageView) findViewById(R.id.con);
		keypadIcon = (ImageView) findViewById(R.id.pad);
		voiceIcon = (ImageView) findViewById(R.id.voice);

		favoritesLabel = (TextView) findViewById(R.id.txt_fav);
		recentLabel = (TextView) findViewById(R.id.txt_rec);
		contactsLabel = (TextView) findViewById(R.id.txt_con);
		keypadLabel = (TextView) findViewById(R.id.txt_pad);
		voiceLabel = (TextView) findViewById(R.id.txt_voice);

		// All five tab containers share this activity as their listener, and onClick tells them
		// apart by view id.
		fav.setOnClickListener(this);
		rec.setOnClickListener(this);
		con.setOnClickListener(this);
		pad.setOnClickListener(this);
		voi.setOnClickListener(this);

		// This initial styling mirrors the keypad case in onClick and matches selectedTab's
		// starting value of 1.
		keypadIcon.setImageResource(R.drawable.kypad_selected);
		contactsIcon.setImageResource(R.drawable.contacts);
		recentIcon.setImageResource(R.drawable.recent);
		favoritesIcon.setImageResource(R.drawable.favorites);
		voiceIcon.setImageResource(R.drawable.more_apps);
		favoritesLabel.setTextColor(Color.parseColor("#929292"));
		recentLabel.setTextColor(Color.parseColor("#929292"));
		contactsLabel.setTextColor(Color.parseColor("#929292"));
		keypadLabel.setTextColor(Color.parseColor("#191d35"));
		voiceLabel.setTextColor(Color.parseColor("#929292"));
		settingView.setVisibility(View.GONE);

		// The keypad is committed first so content_frame always holds a fragment. The intent check
		// below may then replace it.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new KeypadFragment()).commit();

		selectTabFromIntent(getIntent());

		if (PrefsReader.getPayload(getApplicationContext()) != null) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
