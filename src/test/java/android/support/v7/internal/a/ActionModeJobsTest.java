package android.support.v7.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.d.a_2;
import android.support.v7.d.b;
import android.support.v7.internal.widget.ActionBarContextView;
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
    static class Recorder implements b {
        final List<String> calls = new ArrayList<>();
        int visibleDuringPrepare = -1;

        @Override
        public boolean a(a_2 mode, Menu menu) {
            calls.add("create");
            menu.add(0, 1, 0, "Delete");
            return true;
        }

        @Override
        public boolean b(a_2 mode, Menu menu) {
            calls.add("prepare");
            menu.add(0, 2, 0, "Share");
            visibleDuringPrepare = ((MenuBuilder) menu).getVisibleItems().size();
            return true;
        }

        @Override
        public boolean a(a_2 mode, MenuItem item) {
            calls.add("click " + item.getTitle());
            return true;
        }

        @Override
        public void a(a_2 mode) {
            calls.add("destroy");
        }
    }

    private Activity activity;
    private Toolbar toolbar;
    private i bar;
    private Recorder callback;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        toolbar = new Toolbar(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(toolbar);
        activity.setContentView(root);
        // The action bar as the README builds it.
        bar = new i();
        bar.l = activity;
        bar.p = new ActionBarOverlayLayout(activity);
        bar.r = () -> toolbar;
        bar.s = new ActionBarContextView(activity);
        root.addView(bar.s);
        callback = new Recorder();
    }

    /** Starts a mode the way the README's caller does. */
    private m start(b cb) {
        m mode = new m(bar, activity, cb);
        if (mode.e()) {
            bar.a = mode;
            bar.s.initForMode(mode);
            bar.j(true);
        }
        return mode;
    }

    @Test
    public void selectingAnItemReachesTheCallbackUntilFinished() {
        m mode = start(callback);

        assertTrue(mode.b().performIdentifierAction(1, 0));
        mode.c();
        assertFalse(mode.b().performIdentifierAction(1, 0));

        assertEquals("[create, click Delete, destroy]", callback.calls.toString());
    }

    @Test
    public void invalidatePreparesWithChangesHeldBackAndModeChangeShowsOverflow() {
        m mode = start(callback);
        MenuBuilder menu = (MenuBuilder) mode.b();
        assertEquals(1, menu.getVisibleItems().size());

        mode.d();
        assertEquals(1, callback.visibleDuringPrepare);
        assertEquals(2, menu.getVisibleItems().size());

        menu.changeMenuMode();
        assertEquals("[create, prepare, prepare]", callback.calls.toString());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void finishingEndsOnlyTheCurrentModeAndLeavesItWhenTheBarIsHidden() {
        m stale = start(new Recorder());
        m mode = start(callback);
        View custom = new TextView(activity);
        mode.a(custom);

        stale.c();
        assertSame(mode, bar.a);

        mode.c();
        assertEquals("[create, destroy]", callback.calls.toString());
        assertNull(bar.a);
        assertEquals(View.GONE, bar.s.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertNull(custom.getParent());
        mode.d();
        mode.c();
        assertEquals("[create, destroy]", callback.calls.toString());

        // Hidden by the app: the mode and its callback wait on the bar, the callback untold.
        Recorder later = new Recorder();
        bar.D = true;
        m hidden = start(later);
        hidden.c();
        assertEquals("[create]", later.calls.toString());
        assertSame(hidden, bar.b);
        assertSame(later, bar.c);
        assertNull(bar.a);
    }
}
