/*
 * Shows one contact's details, identified by the lookupkey, name and contactid intent extras. The
 * screen holds the photo, the name, one row per distinct phone number and email, and the favourite
 * and block labels. Numbers and the favourite check query phone data by lookup key, while emails
 * and the photo use the contact id. Phone rows land in numbersLayout before email rows because
 * onCreate loads numbers first, after finding every view those loaders write to. Each button gets
 * a listener class built with this activity, and the fields email and number keep the first email
 * and first number found.
 */
package avalon.callscreen.icallscreen;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import avalon.callscreen.icallscreen.d.PrefsReader;

public class ICallContactDetailsActivity extends AppCompatActivity {
	/**
	 * Intent extras set in onCreate. lookupKey drives the number and favourite queries, and
	 * contactId drives the email and photo lookups.
	 */
	String lookupKey, contactName, contactId;
	/**
	 * First email and first phone number found by loadEmails and loadNumbers. They stay null until
	 * those run, or when the contact has none.
	 */
	String email, number;
	TextView favouriteText, blockText;
	private LinearLayout numbersLayout;
	private ImageView emailIcon;
	private RelativeLayout emailButton;

	/**
	 * Inflates a row for one number, labels it from the phone type code, and gives it a
	 * NumberClickListener holding that number. The row is inflated against numbersLayout only for
	 * its layout params and is not attached; the caller adds it.
	 */
	private LinearLayout createNumberView(String number, String type) {
		LinearLayout view = null;

		LayoutInflater inflater = LayoutInflater
				.from(ICallContactDetailsActivity.this.getApplicationContext());
		view = (LinearLayout) inflater.inflate(
				R.layout.item_contact_details_number, numbersLayout, false);

		TextView contactNumber = (TextView) view
				.findViewById(R.id.txt_contact_details_contact_number);
		TextView contactNumberType = (TextView) view
				.findViewById(R.id.txt_contact_details_contact_type);
		String typeString = "";
		// type is the TYPE column read as a string and parsed here. A code not listed leaves the
		// label empty, and TYPE_CUSTOM shows the word Custom, not the contact's own label.
		switch (Integer.valueOf(type)) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:

			typeString = "Assistant";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
			typeString = "Callback";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
			typeString = "Car";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
			typeString = "Custom";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
			typeString = "Main";
			break;

		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			typeString = "Home";
			break;

		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			typeString = "Mobile";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			typeString = "Work";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
			typeString = "Work Fax";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
			typeString = "Home Fax";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
			typeString = "Pager";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
			typeString = "Other";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
			typeString = "Company Main";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
			typeString = "ISDN";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
			typeString = "Other Fax";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:

			typeString = "Radio";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
			typeString = "Telex";
			break;

		case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
			typeString = "TTY TDD";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
			typeString = "Work Mobile";
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
			typeString = "Work Pager";
			break;

		case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:

			typeString = "MMS";
			break;

		default:
			break;

		}
		contactNumber.setText(number);
		contactNumberType.setText(typeString);

		view.setOnClickListener(new NumberClickListener(
				ICallContactDetailsActivity.this, number));

		return view;
	}

	/**
	 * Adds one row per distinct email address of the contact id to numbersLayout and keeps the
	 * first address in email. When the contact has no addresses, the email button is switched off
	 * instead.
	 */
	private void loadEmails(String id) {

		List<String> emails = new ArrayList<String>();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
				new String[] { id }, null);

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				// Read before the loop, so email holds the first row's address even when later
				// rows differ.
				email = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
				do {
					String emailadd = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
					String emailtype = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
					// Duplicates are judged by address alone, so one address stored twice with
					// different types shows once, with the first type.
					if (!emails.contains(emailadd)) {

						emails.add(emailadd);
						LinearLayout emailsView = createEmailView(emailadd,
								emailtype);
						numbersLayout.addView(emailsView, layoutParams);

					}

				} while (cursor.moveToNext());

			} else {

				// With no email rows the icon changes and the email button stops taking clicks. A
				// null cursor changes neither.
				emailIcon.setImageResource(R.drawable.ic_calldetails_email_no);
				emailButton.setEnabled(false);

			}
			cursor.close();

		}

	}

	/**
	 * Builds an email row with the same layout as a number row. The type label is prefixed with
	 * "Email ", so an unlisted type shows only that word and a space.
	 */
	private LinearLayout createEmailView(String email, String type) {
		LinearLayout view = null;

		LayoutInflater inflater = LayoutInflater
				.from(ICallContactDetailsActivity.this.getApplicationContext());
		view = (LinearLayout) inflater.inflate(
				R.layout.item_contact_details_number, numbersLayout, false);

		TextView contactNumber = (TextView) view
				.findViewById(R.id.txt_contact_details_contact_number);
		TextView contactNumberType = (TextView) view
				.findViewById(R.id.txt_contact_details_contact_type);

		String emailTypeString = "";
		switch (Integer.valueOf(type)) {

		case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:

			emailTypeString = "Custom";
			break;

		case ContactsContract.CommonDataKinds.Email.TYPE_HOME:

			emailTypeString = "Home";
			break;

		case ContactsContract.CommonDataKinds.Email.TYPE_WORK:

			emailTypeString = "Work";
			break;

		case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:

			emailTypeString = "Other";
			break;

		case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:

			emailTypeString = "Mobile";
			break;

		default:
			break;

		}

		contactNumber.setText(email);
		contactNumberType.setText("Email " + emailTypeString);
		view.setOnClickListener(new EmailItemClickListener(
				ICallContactDetailsActivity.this, email));
		return view;
	}

	/**
	 * Adds one row per distinct phone number for the lookup key and sets the block label from the
	 * first number.
	 */
	private void loadNumbers(String id) {

		List<String> numbers = new ArrayList<String>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The phone data table is filtered by lookup key, so every row returned belongs to this
		// contact.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.Contacts.LOOKUP_KEY + "=?",
				new String[] { id },
				ContactsContract.Contacts.DISPLAY_NAME
						+ " COLLATE LOCALIZED ASC");
		if (cursor != null) {
			// The first row's number decides the block label, matched as a whole entry of the
			// stored comma list. A contact with no numbers shows none.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}

			// Example for the check below: a stored ",111,222" becomes ",111,222,". That contains
			// ",222," for number 222, but not ",22," for number 22.
			number = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			if ((PrefsReader.getBlockedNumbers(
					ICallContactDetailsActivity.this.getApplicationContext()) + ",")
					.contains("," + number + ","))
				blockText.setText("Unblock this Caller");
			do {

				// Numbers are compared as exact strings, so differently formatted copies of one
				// number each get their own row.
				if (!numbers
						.contains(cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {

					numbers.add(cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					LinearLayout numbersView = createNumberView(
							cursor.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
							cursor.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
					numbersLayout.addView(numbersView, layoutParams);

				}

			} while (cursor.moveToNext());

			cursor.close();

		}

	}

	/**
	 * True when any phone row with this lookup key is starred. A contact with no phone rows reads
	 * as not a favourite.
	 */
	private boolean isFavourite(String id) {

		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.Contacts.LOOKUP_KEY + "=? AND "
						+ ContactsContract.Contacts.STARRED + "=?",
				new String[] { id, "1" },
				ContactsContract.Contacts.DISPLAY_NAME
						+ " COLLATE LOCALIZED ASC");

		if (cursor != null && cursor.moveToFirst()) {

			cursor.close();
			return true;
		} else {
			if (cursor != null)
				cursor.close();
			return false;

		}
	}

	/**
	 * Opens a chat with the number through an smsto intent limited to one app package. If no
	 * activity handles it, startActivity throws and a short toast is shown instead.
	 */
	final void openWhatsApp(String number) {

		Intent whatsAppIntent;
		try {
			whatsAppIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + number));
			whatsAppIntent.setPackage("com.whatsapp");
			whatsAppIntent.putExtra("chat", true);
			startActivity(whatsAppIntent);
		} catch (ActivityNotFoundException exc) {
			Toast.makeText(this.getApplicationContext(),
					"WhatsApp is not installed", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns the decoded contact photo, or null when id is empty, no photo stream exists or
	 * decoding yields nothing; onCreate then shows the unknown-contact icon. An IOException is
	 * printed and also gives null.
	 */
	private Bitmap loadContactPhoto(String id) {
		Bitmap photo = null;

		try {
			if (!id.equalsIgnoreCase("")) {
				InputStream inputStream = ContactsContract.Contacts
						.openContactPhotoInputStream(
								getContentResolver(),
								ContentUris
										.withAppendedId(
												ContactsContract.Contacts.CONTENT_URI,
												Long.valueOf(id).longValue()));
				if (inputStream != null) {

					photo = BitmapFactory.decodeStream(inputStream);
					inputStream.close();

				}
			}

		} catch (IOException e) {
			e.printStackTrace();

		}

		return photo;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Uses the same slide animation as the home button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before content is set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_details);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The title and the tinted back arrow below share one blue.
		toolbar.setTitleTextColor(Color.parseColor("#0095FF"));
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {

			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Contacts");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			Drawable upArrow = ContextCompat.getDrawable(
					this.getApplicationContext(),
					R.drawable.ic_arrow_back_black_24dp);
			// The arrow is tinted with SRC_ATOP before it becomes the up indicator.
			upArrow.setColorFilter(Color.parseColor("#0095FF"),
					PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);

		}

		lookupKey = getIntent().getStringExtra("lookupkey");
		contactName = getIntent().getStringExtra("name");
		contactId = getIntent().getStringExtra("contactid");

		TextView contact_name = (TextView) findViewById(R.id.txt_contact_details_contact_name);
		ImageView contact_image = (ImageView) findViewById(R.id.img_contact_details_contact);
		numbersLayout = (LinearLayout) findViewById(R.id.lout_contact_details_number);

		RelativeLayout messageButton = (RelativeLayout) findViewById(R.id.btn_contact_details_message);
		RelativeLayout callButton = (RelativeLayout) findViewById(R.id.btn_contact_details_call);
		RelativeLayout whatsappButton = (RelativeLayout) findViewById(R.id.btn_contact_details_whatsapp);
		emailButton = (RelativeLayout) findViewById(R.id.btn_contact_details_email);

		RelativeLayout contact_message = (RelativeLayout) findViewById(R.id.btn_option_send_message);
		RelativeLayout contact_share = (RelativeLayout) findViewById(R.id.btn_option_share_contact);

		RelativeLayout contact_favorite = (RelativeLayout) findViewById(R.id.btn_option_add_favourites);
		RelativeLayout contact_block = (RelativeLayout) findViewById(R.id.btn_option_block_caller);

		blockText = (TextView) findViewById(R.id.txt_option_block_caller);
		favouriteText = (TextView) findViewById(R.id.txt_option_add_favourites);
		emailIcon = (ImageView) findViewById(R.id.ic_contact_details_email);
		final AdView adView =  (AdView) findViewById(R.id.adView);
		AdHelper.loadBanner(adView);
		
		// The banner starts hidden. Any later change to its visibility rests with the
		// AdVisibilityListener that is given the view.
		adView.setVisibility(View.GONE); 
		adView.setAdListener(new AdVisibilityListener(this, adView));
		// The label follows the current starred state of the contact's phone rows.
		if (isFavourite(lookupKey)) {

			favouriteText.setText("Remove from Favourites");
		} else {
			favouriteText.setText("Add to Favourites");

		}

		messageButton
				.setOnClickListener(new MessageButtonClickListener(this));
		callButton.setOnClickListener(new CallClickListener(this));
		whatsappButton.setOnClickListener(new WhatsAppClickListener(this));
		emailButton.setOnClickListener(new EmailButtonClickListener(this));
		contact_message
				.setOnClickListener(new SendMessageClickListener(this));
		contact_share.setOnClickListener(new ShareClickListener(this));
		contact_favorite
				.setOnClickListener(new FavouriteClickListener(this));
		contact_block.setOnClickListener(new BlockClickListener(this));

		contact_name.setText(contactName);

		Bitmap bitmap = loadContactPhoto(contactId);
		if (bitmap != null) {

			contact_image.setImageBitmap(bitmap);

		} else {

			contact_image.setImageResource(R.drawable.ic_contact_unknown);

		}
		// Numbers are loaded before emails so phone rows come first in numbersLayout. Both loaders
		// rely on numbersLayout, blockText, emailIcon and emailButton, which are found above.
		loadNumbers(lookupKey);
		loadEmails(contactId);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_from_left,
					R.anim.slide_to_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
