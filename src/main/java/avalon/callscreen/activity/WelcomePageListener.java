/*
 * Keeps the welcome screen's dot indicator, the skip button's visibility and the currentPage field
 * in step with the pager's selected slide.
 */
package avalon.callscreen.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageListener implements ViewPager.OnPageChangeListener {

    final ICallWelcomeActivity activity;

    WelcomePageListener(ICallWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateDots(position);
        // The first slide has nothing to go back to, so the button is hidden there but still takes
        // up its space.
        if (position > 0) {
            activity.skipButton.setVisibility(View.VISIBLE);
        } else {
            activity.skipButton.setVisibility(View.INVISIBLE);
        }
        // Stores the one-based slide number, so position 2 gives 3, matching the current index
        // plus one that NextClickListener writes.
        activity.currentPage = position + 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
