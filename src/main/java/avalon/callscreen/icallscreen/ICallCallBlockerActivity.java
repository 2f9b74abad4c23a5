/*
 * Shows the call blocker screen. The block list is kept in shared preferences as one
 * comma-separated string, and the user can add a contact's number to it. onCreate splits the
 * stored string into blockedNumbers, then runs a CropStateHolder task built with this activity.
 * Adding a number opens the contacts picker with request code 1. Its result appends the contact's
 * first phone number to the stored string and adds a CallDetails row to blockedContacts for the
 * list adapter. Leaving through the home button or back shows an interstitial ad.
 */
package avalon.callscreen.icallscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import avalon.callscreen.icallscreen.adapters.BlockedListAdapter;
import avalon.callscreen.icallscreen.c.CallDetails;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

public class ICallCallBlockerActivity extends AppCompatActivity {

	ProgressBar progressBar;
	TextView emptyView;

	BlockedListAdapter adapter;
	ListView listView;
	/**
	 * Numbers parsed from the stored block string in onCreate, with empty entries removed.
	 */
	List<String> blockedNumbers = new ArrayList<String>();
	/**
	 * Rows for the list. onActivityResult appends to it and then notifies adapter, so adapter must
	 * be assigned before a pick result arrives.
	 */
	ArrayList<CallDetails> blockedContacts = new ArrayList<CallDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_blocker);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {

			getSupportActionBar().setTitle("Call Blocker");
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

		}

		AdView adView = (AdView) findViewById(R.id.adView);
		AdHelper.loadBanner(adView);
		String block = PrefsReader.getBlockedNumbers(ICallCallBlockerActivity.this);
		listView = (ListView) findViewById(R.id.CallBlockListView);
		emptyView = (TextView) findViewById(R.id.txt_call_block_nodata);
		progressBar = (ProgressBar) findViewById(R.id.prog_success);
		// The loop below drops empty pieces. A stored ",111,222" splits into "", "111" and "222",
		// and only 111 and 222 are kept. An empty string splits into one empty piece and gives no
		// numbers.
		String[] contact = block.split(",");
		for (String blockedNumber : contact) {
			if (blockedNumber != null && blockedNumber.length() > 0)
				blockedNumbers.add(blockedNumber);
		}
		AdHelper.loadInterstitial(ICallCallBlockerActivity.this);
		new CropStateHolder(this).execute();

	}

	/**
	 * Finds the display name for a number through the PhoneLookup filter URI, taking the first
	 * match. It returns "Unknown" when nothing matches or the query gives no cursor.
	 */
	public String getContactName(final String phoneNumber) {
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME };

		String contactName = "Unknown";
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(0);
			}
			cursor.close();
		}

		return contactName;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.block, menu);
		return true;
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (1):
			if (resultCode == RESULT_OK) {
				String number = "";
				String name = "";

				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				if (c != null && c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasNumber = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					// Only contacts flagged as having a phone number are queried. The first phone
					// row for the contact id wins, and a contact without one leaves number as an
					// empty string.
					if (hasNumber.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + id, null, null);
						if (phones != null && phones.moveToFirst())
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						if (phones != null)
							phones.close();

					}

					name = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// Appends a comma and the number to the stored string, so an empty store
					// becomes ",555". With no number the string only gains a trailing comma, which
					// the split in onCreate ignores.
					String blockedNumbers = ICallCallBlockerActivity.this.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString(AppConstants.block, "")+","+number;
					
					SharedPreferences.Editor editor = ICallCallBlockerActivity.this.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit();

					editor.putString(AppConstants.block, blockedNumbers);
					editor.apply();
					
					CallDetails details=new CallDetails();
					details.setName(name);
					details.setNumber(number);
					
					// The new row appears at once and the empty-state text is hidden, without
					// reloading the stored list.
					blockedContacts.add(details);
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);

					c.close();

				} else if (c != null) {
					c.close();
				}
			}
			break;
		default:

			break;

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;

		switch (item.getItemId()) {

		case R.id.action_add_number:

			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(intent, 1);
			success = true;
			break;

		case android.R.id.home:

			// finish runs first and the interstitial is shown as the screen closes, the same as in
			// onBackPressed.
			finish();
			AdHelper.showInterstitial();
			success = true;
			break;

		default:

			success = super.onOptionsItemSelected(item);

		}

		return success;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdHelper.showInterstitial();
	}

}
