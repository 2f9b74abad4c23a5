/*
 * Dialog button handler that finishes the main activity whatever button index is passed, so any
 * button wired to it closes the screen.
 */
package avalon.callscreen.icallscreen;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ICallMainActivity activity;

    ExitClickListener(ICallMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
