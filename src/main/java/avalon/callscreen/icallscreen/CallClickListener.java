/*
 * Puts activity.number, URI-encoded, into a tel: URI and fires ACTION_CALL, which places the call
 * straight away rather than opening the dialer.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the contact's first number.
 */
class CallClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	CallClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Uri.encode(activity.number))));
	}
}
