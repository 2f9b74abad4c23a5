package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Writes an email to the address of one row of the details screen.
 */
class EmailItemClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;
	private final String email;

	EmailItemClickListener(ICallContactDetailsActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", email, null)));
	}
}
