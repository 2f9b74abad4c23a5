/*
 * Dialog click listener tied to a KeypadFragment whose onClick ignores both the dialog and the
 * button pressed.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;

class EmptyDialogClickListener
		implements
			DialogInterface.OnClickListener {
	final KeypadFragment owner;

	EmptyDialogClickListener(KeypadFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
