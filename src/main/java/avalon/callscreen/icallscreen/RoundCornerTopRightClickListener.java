/*
 * Click handler that switches the top-right rounded corner on or off, changing the activity's
 * checkbox, flag, saved state and corner view together.
 */
package avalon.callscreen.icallscreen;

import android.view.View;

class RoundCornerTopRightClickListener implements View.OnClickListener {
    final ICallRoundCornerActivity activity;

    RoundCornerTopRightClickListener(ICallRoundCornerActivity iCallRoundCornerActivity) {
        this.activity = iCallRoundCornerActivity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox flips first, then the flag, and the state is saved under "topright".
        this.activity.topRightCheck.toggle();
        // The checkbox is toggled regardless while the branch follows the flag, so the two agree
        // only if they agreed before the click; GONE also removes the view from layout.
        if (this.activity.topRightEnabled) {
            this.activity.topRightEnabled = false;
            this.activity.saveCornerState("topright", false);
            this.activity.topRightView.setVisibility(View.GONE);
            return;
        }
        this.activity.topRightEnabled = true;
        this.activity.saveCornerState("topright", true);
        this.activity.topRightView.setVisibility(View.VISIBLE);
    }
}
