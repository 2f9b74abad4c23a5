/*
 * Robolectric tests of ActionModeImpl driving a WindowDecorActionBar whose fields setUp fills in
 * by hand, with the toolbar and context view placed under one LinearLayout. Each test starts modes
 * through start(), which registers a mode with the bar only after its create callback succeeds,
 * and then reads what the Recorder was told and in what order. The tests cover item clicks before
 * and after finish, invalidate and menu-mode changes, finishing a mode that is no longer current,
 * and finishing while the app has hidden the bar.
 */
package android.support.v7.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.widget.ActionBarOverlayLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionModeJobsTest {

    /** Records what the mode tells its callback; create adds "Delete", prepare adds "Share". */
    static class Recorder implements ActionMode.Callback {
        /**
         * The tests compare this list's toString, e.g. "[create, destroy]", so both which
         * callbacks ran and their order count.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays -1 until prepare runs; it then holds how many items the menu showed right after
         * "Share" was added inside prepare.
         */
        int visibleDuringPrepare = -1;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            calls.add("create");
            menu.add(0, 1, 0, "Delete");
            // Returning true makes dispatchOnCreate succeed, so start() makes this mode the bar's
            // current one.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            calls.add("prepare");
            menu.add(0, 2, 0, "Share");
            // The cast relies on the mode's menu being a MenuBuilder.
            visibleDuringPrepare = ((MenuBuilder) menu).getVisibleItems().size();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            calls.add("click " + item.getTitle());
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            calls.add("destroy");
        }
    }

    private Activity activity;
    private Toolbar toolbar;
    private WindowDecorActionBar bar;
    private Recorder callback;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        toolbar = new Toolbar(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(toolbar);
        activity.setContentView(root);
        // The action bar as the README builds it.
        bar = new WindowDecorActionBar();
        bar.mContext = activity;
        bar.mOverlayLayout = new ActionBarOverlayLayout(activity);
        bar.mDecorToolbar = () -> toolbar;
        bar.mContextView = new ActionBarContextView(activity);
        // The context view is put in the layout so its visibility after finish can be asserted.
        root.addView(bar.mContextView);
        callback = new Recorder();
    }

    /** Starts a mode the way the README's caller does. */
    private ActionModeImpl start(ActionMode.Callback cb) {
        ActionModeImpl mode = new ActionModeImpl(bar, activity, cb);
        if (mode.dispatchOnCreate()) {
            bar.mActionMode = mode;
            bar.mContextView.initForMode(mode);
            bar.animateToMode(true);
        }
        return mode;
    }

    @Test
    public void selectingAnItemReachesTheCallbackUntilFinished() {
        ActionModeImpl mode = start(callback);

        // Item 1 is the "Delete" added in create; true shows the click reached the callback, and
        // after finish the same call gives false and records nothing.
        assertTrue(mode.getMenu().performIdentifierAction(1, 0));
        mode.finish();
        assertFalse(mode.getMenu().performIdentifierAction(1, 0));

        // No "prepare" appears, so starting a mode only creates it; prepare comes from invalidate.
        assertEquals("[create, click Delete, destroy]", callback.calls.toString());
    }

    @Test
    public void invalidatePreparesWithChangesHeldBackAndModeChangeShowsOverflow() {
        ActionModeImpl mode = start(callback);
        MenuBuilder menu = (MenuBuilder) mode.getMenu();
        assertEquals(1, menu.getVisibleItems().size());

        mode.invalidate();
        // Prepare saw only 1 visible item although it had just added "Share", so changes made
        // during prepare show only once it returns, giving 2.
        assertEquals(1, callback.visibleDuringPrepare);
        assertEquals(2, menu.getVisibleItems().size());

        menu.changeMenuMode();
        // The menu-mode change caused a second prepare on its own, and the check below finds a
        // popup window showing.
        assertEquals("[create, prepare, prepare]", callback.calls.toString());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void finishingEndsOnlyTheCurrentModeAndLeavesItWhenTheBarIsHidden() {
        ActionModeImpl stale = start(new Recorder());
        ActionModeImpl mode = start(callback);
        View custom = new TextView(activity);
        mode.setCustomView(custom);

        // The stale mode is no longer the bar's current mode, so finishing it leaves the current
        // one in place.
        stale.finish();
        assertSame(mode, bar.mActionMode);

        mode.finish();
        // The stale mode has its own Recorder, so this list holds only the current mode's create
        // and destroy.
        assertEquals("[create, destroy]", callback.calls.toString());
        assertNull(bar.mActionMode);
        assertEquals(View.GONE, bar.mContextView.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Finishing takes the custom view out of the layout.
        assertNull(custom.getParent());
        mode.invalidate();
        mode.finish();
        // Invalidate and a second finish on an ended mode tell the callback nothing more.
        assertEquals("[create, destroy]", callback.calls.toString());

        // Hidden by the app: the mode and its callback wait on the bar, the callback untold.
        Recorder later = new Recorder();
        // Set before start, so this mode is created while the app keeps the bar hidden.
        bar.mHiddenByApp = true;
        ActionModeImpl hidden = start(later);
        hidden.finish();
        assertEquals("[create]", later.calls.toString());
        // Instead of calling destroy, finish leaves the mode and its callback in the bar's
        // deferred fields, while the current mode is still cleared.
        assertSame(hidden, bar.mDeferredDestroyActionMode);
        assertSame(later, bar.mDeferredModeDestroyCallback);
        assertNull(bar.mActionMode);
    }
}
