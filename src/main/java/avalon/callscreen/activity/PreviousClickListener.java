/*
 * Steps the welcome pager back one slide when the skip button is clicked; WelcomePageListener
 * hides that button on the first slide.
 */
package avalon.callscreen.activity;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final ICallWelcomeActivity activity;

    PreviousClickListener(ICallWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int newPage = activity.relativePage(-1);
        if (newPage < activity.slideLayouts.size()) {
            activity.viewPager.setCurrentItem(newPage);
        } else {
            // Finish the intro if skip button is pressed
            activity.finish();
        }
    }
}
