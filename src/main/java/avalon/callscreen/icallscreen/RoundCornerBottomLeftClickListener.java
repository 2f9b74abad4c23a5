/*
 * Click handler that switches the bottom-left rounded corner on or off, changing the activity's
 * checkbox, flag, saved state and corner view together.
 */
package avalon.callscreen.icallscreen;

import android.view.View;

class RoundCornerBottomLeftClickListener implements View.OnClickListener {
    final ICallRoundCornerActivity activity;

    RoundCornerBottomLeftClickListener(ICallRoundCornerActivity iCallRoundCornerActivity) {
        this.activity = iCallRoundCornerActivity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox flips first, then the flag, and the state is saved under "bottomleft".
        this.activity.bottomLeftCheck.toggle();
        // The checkbox is toggled regardless while the branch follows the flag, so the two agree
        // only if they agreed before the click; GONE also removes the view from layout.
        if (this.activity.bottomLeftEnabled) {
            this.activity.bottomLeftEnabled = false;
            this.activity.saveCornerState("bottomleft", false);
            this.activity.bottomLeftView.setVisibility(View.GONE);
            return;
        }
        this.activity.bottomLeftEnabled = true;
        this.activity.saveCornerState("bottomleft", true);
        this.activity.bottomLeftView.setVisibility(View.VISIBLE);
    }
}
