package android.support.v7.d;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for appcompat-v7's action mode callback (android.support.v7.view.ActionMode.Callback),
 * which can't be had.
 */
public interface b {

    /** Creates the mode's menu. */
    boolean a(a_2 mode, Menu menu);

    /** Prepares the mode's menu again. */
    boolean b(a_2 mode, Menu menu);

    /** A menu item was clicked. */
    boolean a(a_2 mode, MenuItem item);

    /** The mode is destroyed. */
    void a(a_2 mode);
}
