package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Places the call with the stored number, encoded so that '#' stays in it, then closes the host
 * activity.
 */
class DialConfirmListener implements DialogInterface.OnClickListener {

	final KeypadFragment fragment;
	private final String phoneNumber;

	DialConfirmListener(KeypadFragment fragment, String number) {
		this.fragment = fragment;
		this.phoneNumber = number;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ Uri.encode(this.phoneNumber))));
		fragment.getActivity().finish();
	}

}
