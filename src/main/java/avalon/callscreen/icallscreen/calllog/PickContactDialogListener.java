/*
 * Dialog button listener for KeypadFragment that opens ICallContactPickActivity for result with
 * request code 123 and plays a slide-from-top transition. The picked contact is delivered back to
 * KeypadFragment's onActivityResult with that code.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;
import android.content.Intent;

import avalon.callscreen.icallscreen.ICallContactPickActivity;
import avalon.callscreen.icallscreen.R;

class PickContactDialogListener
		implements
			DialogInterface.OnClickListener {
	final KeypadFragment owner;

	PickContactDialogListener(KeypadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent addContactIntent = new Intent(owner.getActivity(),
				ICallContactPickActivity.class);
		owner.startActivityForResult(addContactIntent, 123);
		owner.getActivity().overridePendingTransition(R.anim.slide_from_up, R.anim.slide_to_down);
	}
}
