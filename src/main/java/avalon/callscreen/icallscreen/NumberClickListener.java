/*
 * Starts a direct call when tapped; each row holds its own number, so one listener is built per
 * row.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the number of one row of the details screen.
 */
class NumberClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;
	private final String number;

	NumberClickListener(ICallContactDetailsActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		// Uri.encode escapes characters such as '#' so they stay part of the number instead of
		// being read as Uri syntax.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Uri.encode(number))));
	}
}
