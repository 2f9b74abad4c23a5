package avalon.callscreen.icallscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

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
		try {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", activity.email, null)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
		}
	}
}
