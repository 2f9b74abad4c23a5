package avalon.callscreen.icallscreen;

import android.view.View;

/**
 * Opens a WhatsApp chat with the contact's first number.
 */
class WhatsAppClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	WhatsAppClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWhatsApp(activity.number);
	}
}
