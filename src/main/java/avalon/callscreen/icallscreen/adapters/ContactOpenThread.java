package avalon.callscreen.icallscreen.adapters;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Resolves a lookup key to a contact and opens its view screen.
 */
class ContactOpenThread extends Thread {
	final ContactLookupHandler handler;
	private final Object cookie;

	ContactOpenThread(ContactLookupHandler handler, Object cookie){
		super();
		this.handler = handler;
		this.cookie = cookie;
	}

	@Override
	public void run() {
		// The cookie must be the lookup key String from token 4.
		Uri contactUri = Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_LOOKUP_URI, (String) cookie);
		try {
			ContentResolver resolver = handler.adapter.context.getContentResolver();
			Uri uri = android.provider.ContactsContract.Contacts.lookupContact(resolver, contactUri);
			handler.adapter.context.startActivity(new Intent("android.intent.action.VIEW", uri));
		} catch (ActivityNotFoundException e) {
			// This plain thread has no Looper, so the Toast is shown from the handler's thread.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(handler.adapter.context, "No contact view found", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
