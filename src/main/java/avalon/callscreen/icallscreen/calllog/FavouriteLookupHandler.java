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

	FavouriteLookupHandler(FavoritesFragment ownerobj,
	                       ContentResolver contentResolver) {
		super(contentResolver);
		this.fragment = ownerobj;
	}

	/*
	 * queryCallNumber queries the phone numbers of the given lookup key and
	 * calls the primary number of that contact
	 */
	final void queryCallNumber(String eventObjString) {
		startQuery(2, null, Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + "=?",
				new String[]{eventObjString}, null);
	}

	@Override
	protected void onQueryComplete(int anInt2, Object anObj2, Cursor aCursor2) {
		switch (anInt2) {
			case 2:
				// An empty cursor means the contact has no phone rows, so a toast is shown instead
				// of a call.
				try{if (aCursor2.moveToFirst()) {
					// Defaults to the first row's number. The scan below replaces it with the
					// super-primary number if one exists and stops at that row.
					String phoneNumber = aCursor2.getString(aCursor2
							.getColumnIndex(Phone.NUMBER));
					do {
						if (aCursor2.getInt(aCursor2
								.getColumnIndex(Phone.IS_SUPER_PRIMARY)) == 1) {
							phoneNumber = aCursor2
									.getString(aCursor2.getColumnIndex(Phone.NUMBER));
							break;
						}
					} while (aCursor2.moveToNext());
					// The cursor is closed before the call intent starts.
					aCursor2.close();
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse(new StringBuilder("tel:").append(
									Uri.encode(phoneNumber)).toString()));


					fragment.startActivity(callIntent);

				} else {
					aCursor2.close();
					Toast.makeText(fragment.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}}catch(Exception e){}
				break;

		}

	}
}
