/*
 * Feeds ICallWelcomeActivity's pager one view per entry of the activity's slideLayouts list,
 * inflating each layout when the pager needs it and removing it when the pager drops it.
 */
package avalon.callscreen.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;

    final ICallWelcomeActivity activity;

    public SlidePagerAdapter(ICallWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The position indexes slideLayouts directly, so after that list grows the pager must be
        // told through notifyDataSetChanged, as NextClickListener does.
        View view = inflater.inflate(activity.slideLayouts.get(position), container, false);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own inflated view.
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.slideLayouts.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
