package avalon.callscreen.icallscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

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
		try {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", email, null)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
		}
	}
}
