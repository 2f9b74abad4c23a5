/*
 * The lookup key set on the details activity, not the row id, names the contact in the vCard Uri
 * that is attached as the stream.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Shares the contact as a vCard through the system chooser.
 */
class ShareClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	ShareClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_VCARD_URI, activity.lookupKey));
		// The chooser makes the user pick a target each time instead of using a remembered
		// default.
		activity.startActivity(Intent.createChooser(intent, "Share Contact"));
	}
}
