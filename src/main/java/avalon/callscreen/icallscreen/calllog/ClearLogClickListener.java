/*
 * Shows a yes/no confirmation when the clear button is tapped, storing a new builder on the
 * fragment each time. "Yes" goes to ClearLogConfirmListener and "No" to ClearLogCancelListener.
 * Both receive this listener, and the confirm listener reaches the fragment through it.
 */
package avalon.callscreen.icallscreen.calllog;

import android.app.AlertDialog;
import android.view.View;

class ClearLogClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    ClearLogClickListener(CallLogFragment callLogFragment) {
        super();
        fragment = callLogFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        fragment.dialogBuilder.setMessage("Are you sure want to clear call log");
        fragment.dialogBuilder.setPositiveButton("Yes", new ClearLogConfirmListener(this));
        fragment.dialogBuilder.setNegativeButton("No", new ClearLogCancelListener(this));
        fragment.dialogBuilder.show();
    }
}
