/*
 * Looks up a favourite contact's phone rows off the main thread and dials one of them.
 * queryCallNumber starts query token 2 for the Phone rows with the given lookup key.
 * onQueryComplete picks a number and starts an ACTION_CALL intent from the fragment, or shows a
 * toast when the contact has no rows.
 */
package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
class FavouriteLookupHandler extends AsyncQueryHandler {
	final FavoritesFragment fragment;

	FavouriteLookupHandler(FavoritesFragment fragment,
	                       ContentResolver contentResolver) {
		super(contentResolver);
		this.fragment = fragment;
	}

	/*
	 * queryCallNumber queries the phone numbers of the given lookup key and
	 * calls the primary number of that contact
	 */
	final void queryCallNumber(String lookupKey) {
		startQuery(2, null, Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + "=?",
				new String[]{lookupKey}, null);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		switch (token) {
			case 2:
				// Starts with the first row's number; the loop replaces it with the first row
				// flagged IS_SUPER_PRIMARY. For numbers A then B with only B super-primary, B is
				// dialed; with neither flagged, A is dialed.
				try{if (cursor.moveToFirst()) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER));
					do {
						if (cursor.getInt(cursor
								.getColumnIndex(Phone.IS_SUPER_PRIMARY)) == 1) {
							phoneNumber = cursor
									.getString(cursor.getColumnIndex(Phone.NUMBER));
							break;
						}
					} while (cursor.moveToNext());
					// The cursor is closed before the call intent starts.
					cursor.close();
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + Uri.encode(phoneNumber)));


					fragment.startActivity(callIntent);

				} else {
					cursor.close();
					Toast.makeText(fragment.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}}catch(Exception e){}
				break;

		}

	}
}
