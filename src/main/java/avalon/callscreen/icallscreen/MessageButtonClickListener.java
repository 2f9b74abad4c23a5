/*
 * Opens whichever app handles an sms: URI built from activity.number; SendMessageClickListener
 * inherits this onClick, so both message options behave alike.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the message composer for the contact's first number.
 */
class MessageButtonClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	MessageButtonClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
				activity.number, null)));
	}
}
