/*
 * Click handler that switches the top-left rounded corner on or off, changing the activity's
 * checkbox, flag, saved state and corner view together.
 */
package avalon.callscreen.icallscreen;

import android.view.View;

class RoundCornerTopLeftClickListener implements View.OnClickListener {
    final ICallRoundCornerActivity activity;

    RoundCornerTopLeftClickListener(ICallRoundCornerActivity iCallRoundCornerActivity) {
        this.activity = iCallRoundCornerActivity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox flips first, then the flag, and the state is saved under "topleft".
        this.activity.topLeftCheck.toggle();
        // The checkbox is toggled regardless while the branch follows the flag, so the two agree
        // only if they agreed before the click; GONE also removes the view from layout.
        if (this.activity.topLeftEnabled) {
            this.activity.topLeftEnabled = false;
            this.activity.saveCornerState("topleft", false);
            this.activity.topLeftView.setVisibility(View.GONE);
            return;
        }
        this.activity.topLeftEnabled = true;
        this.activity.saveCornerState("topleft", true);
        this.activity.topLeftView.setVisibility(View.VISIBLE);
    }
}
