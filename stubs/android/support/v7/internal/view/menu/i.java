package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Stand-in for appcompat-v7's menu builder (android.support.v7.internal.view.menu.MenuBuilder),
 * which can't be had; the host's own MenuBuilder does the work.
 */
public class i extends MenuBuilder {

    public i(Context context) {
        super(context);
    }

    /** Default show-as-action of the items added. */
    public i a(int actionEnum) {
        setDefaultShowAsAction(actionEnum);
        return this;
    }

    public void a(final j callback) {
        setCallback(new Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback.a(i.this, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                callback.a(i.this);
            }
        });
    }

    /** Holds back item changes. */
    public void g() {
        stopDispatchingItemsChanged();
    }

    /** Dispatches the held-back item changes. */
    public void h() {
        startDispatchingItemsChanged();
    }
}
