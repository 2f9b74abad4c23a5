package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Writes an email to the contact's first address; the button is disabled when there is none.
 */
class EmailButtonClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	EmailButtonClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", activity.email, null)));
	}
}
