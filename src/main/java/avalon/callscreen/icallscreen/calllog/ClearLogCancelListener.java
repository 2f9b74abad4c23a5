/*
 * Handles the clear-log dialog's "No" button. Its empty onClick leaves the call log untouched
 * while the dialog dismisses itself.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.DialogInterface;

class ClearLogCancelListener implements DialogInterface.OnClickListener {
    final ClearLogClickListener clickListener;

    ClearLogCancelListener(ClearLogClickListener clearLogClickListener) {
        super();
        clickListener = clearLogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
