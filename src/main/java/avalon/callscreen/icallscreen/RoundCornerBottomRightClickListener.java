/*
 * Click handler that switches the bottom-right rounded corner on or off, changing the activity's
 * checkbox, flag, saved state and corner view together.
 */
package avalon.callscreen.icallscreen;

import android.view.View;

class RoundCornerBottomRightClickListener implements View.OnClickListener {
    final ICallRoundCornerActivity activity;

    RoundCornerBottomRightClickListener(ICallRoundCornerActivity iCallRoundCornerActivity) {
        this.activity = iCallRoundCornerActivity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox flips first, then the flag, and the state is saved under "bottomright".
        this.activity.bottomRightCheck.toggle();
        // The checkbox is toggled regardless while the branch follows the flag, so the two agree
        // only if they agreed before the click; GONE also removes the view from layout.
        if (this.activity.bottomRightEnabled) {
            this.activity.bottomRightEnabled = false;
            this.activity.saveCornerState("bottomright", false);
            this.activity.bottomRightView.setVisibility(View.GONE);
            return;
        }
        this.activity.bottomRightEnabled = true;
        this.activity.saveCornerState("bottomright", true);
        this.activity.bottomRightView.setVisibility(View.VISIBLE);
    }
}
