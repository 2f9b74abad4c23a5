package android.support.v7.internal.a;

import android.content.Context;
import android.support.v7.d.a_2;
import android.support.v7.d.b;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.DecorToolbar;
import android.view.View;

import com.android.internal.widget.ActionBarOverlayLayout;

/**
 * Stand-in for appcompat-v7's action bar (android.support.v7.internal.app.WindowDecorActionBar),
 * which can't be had; only the members that m calls. Its overlay layout is the host's own.
 */
public class i {

    /** The current action mode. */
    public m a;
    /** A finished mode and its callback, left for later while the bar is hidden. */
    public a_2 b;
    public b c;
    /** Hide on content scroll. */
    public boolean d;
    /** Hidden by the app, hidden by the system. */
    public boolean D;
    public boolean E;
    public Context l;
    public ActionBarOverlayLayout p;
    public DecorToolbar r;
    /** The context bar. */
    public ActionBarContextView s;

    /** Whether the bar is showing. */
    static boolean b(boolean hiddenByApp, boolean hiddenBySystem, boolean showingForMode) {
        return showingForMode || !(hiddenByApp || hiddenBySystem);
    }

    /** Shows the context bar in place of the bar, or the bar again. */
    public void j(boolean toActionMode) {
        r.a().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
        s.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    }
}
