/*
 * Unlike appcompat, whose MenuBuilder builds menus itself, this stub extends the platform's
 * internal MenuBuilder and wraps its callback.
 */
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

/**
 * Stand-in for appcompat-v7's menu builder, which can't be had; the host's own MenuBuilder does the
 * work.
 */
public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {

    public MenuBuilder(Context context) {
        super(context);
    }

    @Override
    public MenuBuilder setDefaultShowAsAction(int actionEnum) {
        super.setDefaultShowAsAction(actionEnum);
        return this;
    }

    public void setCallback(final Callback callback) {
        setCallback(new com.android.internal.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu,
                    MenuItem item) {
                return callback.onMenuItemSelected(MenuBuilder.this, item);
            }

            @Override
            public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu) {
                callback.onMenuModeChange(MenuBuilder.this);
            }
        });
    }

    /** The menu's callback. */
    public interface Callback {

        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
