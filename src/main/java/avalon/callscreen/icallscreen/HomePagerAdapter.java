package avalon.callscreen.icallscreen;

import avalon.callscreen.icallscreen.calllog.MainFragment;

class HomePagerAdapter extends android.support.v4.a.at {
    final ICallMainActivity mainActivity;
    private int pageCount;

    HomePagerAdapter(ICallMainActivity mainActivity, android.support.v4.a.af mFragmentManager, int tabCount) {
        super(mFragmentManager);
        this.mainActivity = mainActivity;
        this.pageCount = tabCount;
    }

    /**
     * Every position gets a new MainFragment, whatever pos is.
     */
    @Override
    public android.support.v4.a.t a(int pos) {
        return new MainFragment();
    }

    /**
     * The count is fixed by tabCount at construction.
     */
    @Override
    public int b() {
        return this.pageCount;
    }
}
