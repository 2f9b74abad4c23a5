package android.support.v7.internal.view.menu;

import android.view.MenuItem;

/**
 * Stand-in for appcompat-v7's menu callback (android.support.v7.internal.view.menu.MenuBuilder.Callback),
 * which can't be had.
 */
public interface j {

    /** An item of the menu was selected. */
    boolean a(i menu, MenuItem item);

    /** The menu's mode changed. */
    void a(i menu);
}
