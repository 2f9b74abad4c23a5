/*
 * Finds and opens the contact for a phone number through two asynchronous content queries. Token 3
 * maps the number to a contact lookup key; with a match it starts token 4, and otherwise it hands
 * the number to CallLogAdapter.showOrCreateContact. Token 4 reads the contact's phone and e-mail
 * data rows, and if there are any it starts ContactOpenThread with the lookup key to open the
 * contact. The cookie carries the number through token 3 and the lookup key through token 4.
 */
package avalon.callscreen.icallscreen.adapters;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class ContactLookupHandler extends AsyncQueryHandler {
	final CallLogAdapter adapter;
	
	ContactLookupHandler(CallLogAdapter adapter, ContentResolver cr){
		super(cr);
		this.adapter = adapter;
	}
	
	/**
	 * A descending mimetype sort puts ".../phone_v2" rows ahead of ".../email_v2" rows, since "p"
	 * sorts after "e".
	 */
	private void queryContactData(String lookupKey) {
		// The lookup key is the cookie, so token 4 still has it to open the contact; e-mail rows
		// sort before phone rows here.
		startQuery( 4, lookupKey, android.provider.ContactsContract.Data.CONTENT_URI, new String[] { "display_name", "mimetype", "data1", "data2" }, "lookup=? AND (mimetype=? OR mimetype=?)", new String[] { lookupKey, "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2" }, "mimetype DESC");
	}

	/**
	 * The number is URI-encoded into the PhoneLookup filter path, and only the lookup column is
	 * read.
	 */
	final void lookupPhoneKey(String number) {
		startQuery(3, number, Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[] { "lookup" }, null, null, null);
	}

	// Token 3: lookup key for a number; token 4: phone and e-mail rows for a lookup key
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		
		switch (token) {
		case 3:
			// When several contacts share the number, only the first row's key is used.
			if (cursor.moveToFirst()) {
				String key = cursor.getString(0);
				cursor.close();
				queryContactData(key);
			} else {
				// Here the cookie is the number that was given to lookupPhoneKey.
				adapter.showOrCreateContact((String) cookie);
				cursor.close();
			}
			break;
		case 4:
			if (cursor.moveToFirst()) {
				final ArrayList<String> phones = new ArrayList<String>(cursor.getCount());
				final ArrayList<Integer> phoneTypes = new ArrayList<Integer>(cursor.getCount());
				final ArrayList<String> emails = new ArrayList<String>(cursor.getCount());
				String mimeType;
				do {
					mimeType = cursor.getString(1);
					if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
						phones.add(cursor.getString(2));
						phoneTypes.add(cursor.getInt(3));
						// continue in a do-while jumps to the moveToNext condition, so the loop
						// still advances past phone rows.
						continue;
					}
					emails.add(cursor.getString(2));
				} while (cursor.moveToNext());
				cursor.close();
				
				ContactOpenThread contactOpenThread = new ContactOpenThread(this, cookie); 
				contactOpenThread.start();
				
			} else {
				// With no data rows, the contact is not opened and nothing is shown.
				cursor.close();
			}
			break;

		}
	}
}
