package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;

/**
 * Click handler with no action, for a dialog choice that needs none.
 */
class EmptyDialogClickListener
		implements
			DialogInterface.OnClickListener {
	final KeypadFragment owner;

	EmptyDialogClickListener(KeypadFragment ownerobj) {
		this.owner = ownerobj;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
