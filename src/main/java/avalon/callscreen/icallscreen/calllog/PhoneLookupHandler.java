package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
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

	PhoneLookupHandler(KeypadFragment ownerobj, ContentResolver t) {
		super(t);
		this.owner = ownerobj;
	}

	/**
	 * Token 5 fills contactNumberView with the first phone row found for this lookup key.
	 */
	final void queryDisplayNumber(String eventString) {
		startQuery(
				5,
				null,
				Phone.CONTENT_URI,
				null,
				new StringBuilder()
						.append(Phone.LOOKUP_KEY)
						.append("=?")
						.toString(),
				new String[]{eventString}, null);
	}

	/**
	 * Token 6 saves the first phone row for this lookup key as a speed dial entry.
	 */
	final void queryAndStoreNumber(String eventString2) {
		{
			startQuery(
					6,
					null,
					Phone.CONTENT_URI,
					null,
					new StringBuilder()
							.append(Phone.LOOKUP_KEY)
							.append("=?")
							.toString(),
					new String[]{eventString2}, null);
		}
	}

	@Override
	protected void onQueryComplete(int anInt2, Object anObj2, Cursor aCursor2) {
		switch (anInt2) {
			// Token 2 dials the first row's number and then finishes the host activity.
			case 2:
				if (aCursor2.moveToFirst()) {
					String phoneNumber = aCursor2.getString(aCursor2
							.getColumnIndex(Phone.NUMBER));
					if (aCursor2.getInt(aCursor2
							.getColumnIndex(Phone.IS_SUPER_PRIMARY)) == 1) {
						phoneNumber = aCursor2
								.getString(aCursor2.getColumnIndex(Phone.NUMBER));
					}
					aCursor2.close();
					// Uri.encode keeps symbols intact inside the tel: URI, for example "+1 555#"
					// becomes "%2B1%20555%23".
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse(new StringBuilder("tel:").append(
									Uri.encode(phoneNumber)).toString()));
					owner.startActivity(callIntent);
					owner.getActivity().finish();
				} else {
					aCursor2.close();
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 5:
				if (aCursor2.moveToFirst()) {
					String number = aCursor2.getString(aCursor2
							.getColumnIndex(Phone.NUMBER));
					owner.contactNumberView.setText(number);
				} else {
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				aCursor2.close();
				break;

			case 6:
				if (aCursor2.moveToFirst()) {
					String number = aCursor2.getString(aCursor2
							.getColumnIndex(Phone.NUMBER));

					// The key is speedDial plus the owner's speedDialIndex as read when the query
					// completes, not when it started. For example, index 3 gives speedDial + "3".
					SharedPreferences settings = owner.getActivity()
							.getSharedPreferences(AppConstants.prefsName, 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(AppConstants.speedDial + owner.speedDialIndex, number);
					editor.apply();
				} else {
					Toast.makeText(owner.getActivity(),
							"Contact has no phone number", Toast.LENGTH_SHORT)
							.show();
				}
				aCursor2.close();
				break;
			default:
				break;
		}
	}
}
