/*
 * Pager adapter whose page count is fixed by the tab count given at construction and whose every
 * position gets a fresh MainFragment.
 */
package avalon.callscreen.icallscreen;

import avalon.callscreen.icallscreen.calllog.MainFragment;

class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ICallMainActivity mainActivity;
    private int pageCount;

    HomePagerAdapter(ICallMainActivity mainActivity, android.support.v4.app.FragmentManager mFragmentManager, int tabCount) {
        super(mFragmentManager);
        this.mainActivity = mainActivity;
        this.pageCount = tabCount;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int pos) {
        // FragmentPagerAdapter asks for an item only when it has no cached fragment for that
        // position, so each position still keeps its own instance.
        return new MainFragment();
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}
