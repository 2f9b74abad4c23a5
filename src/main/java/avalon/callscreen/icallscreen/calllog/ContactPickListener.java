/*
 * Opens the contact picker for a result with request code 123, matching
 * KeypadFragment.contactPickRequestCode so its onActivityResult handles the pick. It then swaps in
 * the slide transition for that launch.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;
import android.content.Intent;

import avalon.callscreen.icallscreen.ICallContactPickActivity;
import avalon.callscreen.icallscreen.R;

class ContactPickListener implements DialogInterface.OnClickListener{
	final KeypadFragment fragment;

	ContactPickListener(KeypadFragment fragment){
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), ICallContactPickActivity.class), 123);
		fragment.getActivity().overridePendingTransition(R.anim.slide_from_up, R.anim.slide_to_down);
	}

}
