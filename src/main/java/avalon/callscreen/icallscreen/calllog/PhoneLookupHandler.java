/*
 * Runs KeypadFragment's phone-number queries off the main thread, each against the Phone rows
 * matching one lookup key, and routes every result by its token. Token 5, from queryDisplayNumber,
 * shows the first number in contactNumberView. Token 6, from queryAndStoreNumber, saves the first
 * number as a speed-dial entry. Token 2 dials a number and finishes the activity. Each token
 * branch closes its cursor and shows a toast when the contact has no numbers.
 */
package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Toast;

import avalon.callscreen.icallscreen.d.AppConstants;

@SuppressLint("HandlerLeak")
class PhoneLookupHandler extends AsyncQueryHandler {
	final KeypadFragment owner;

	PhoneLookupHandler(KeypadFragment owner, ContentResolver contentResolver) {
		super(contentResolver);
		this.owner = owner;
	}

	final void queryDisplayNumber(String lookupKey) {
		startQuery(
				5,
				null,
				Phone.CONTENT_URI,
				null,
				Phone.LOOKUP_KEY + "=?",
				new String[]{lookupKey}, null);
	}

	final void queryAndStoreNumber(String lookupKey) {
		{
			startQuery(
					6,
					null,
					Phone.CONTENT_URI,
					null,
					Phone.LOOKUP_KEY + "=?",
					new String[]{lookupKey}, null);
		}
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		switch (token) {
			case 2:
				if (cursor.moveToFirst()) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER));
					if (cursor.getInt(cursor
							.getColumnIndex(Phone.IS_SUPER_PRIMARY)) == 1) {
						phoneNumber = cursor
								.getString(cursor.getColumnIndex(Phone.NUMBER));
					}
					cursor.close();
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + Uri.encode(phoneNumber)));
					owner.startActivity(callIntent);
					owner.getActivity().finish();
				} else {
					cursor.close();
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 5:
				if (cursor.moveToFirst()) {
					String number = cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER));
					// Only the first matching row's number is displayed.
					owner.contactNumberView.setText(number);
				} else {
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				cursor.close();
				break;

			case 6:
				if (cursor.moveToFirst()) {
					String number = cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER));

					SharedPreferences settings = owner.getActivity()
							.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// The key is the speedDial prefix with the slot number appended, so slot 3
					// gives the prefix followed by "3". speedDialIndex is read when the query
					// completes, not when it started.
					editor.putString(AppConstants.speedDial + owner.speedDialIndex, number);
					// apply saves asynchronously, so the UI thread is not blocked.
					editor.apply();
				} else {
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				cursor.close();
				break;
			default:
				break;
		}
	}
}
