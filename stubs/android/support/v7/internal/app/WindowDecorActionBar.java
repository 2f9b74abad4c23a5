package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.DecorToolbar;
import android.support.v7.view.ActionMode;
import android.view.View;

import com.android.internal.widget.ActionBarOverlayLayout;

/**
 * Stand-in for appcompat-v7's action bar, which can't be had; only the members that
 * ActionModeImpl calls. Its overlay layout is the host's own.
 */
public class WindowDecorActionBar {

    public ActionModeImpl mActionMode;
    /** A finished mode and its callback, left for later while the bar is hidden. */
    public ActionMode mDeferredDestroyActionMode;
    public ActionMode.Callback mDeferredModeDestroyCallback;
    public boolean mHideOnContentScroll;
    public boolean mHiddenByApp;
    public boolean mHiddenBySystem;
    public Context mContext;
    public ActionBarOverlayLayout mOverlayLayout;
    public DecorToolbar mDecorToolbar;
    public ActionBarContextView mContextView;

    static boolean checkShowingFlags(boolean hiddenByApp, boolean hiddenBySystem,
            boolean showingForMode) {
        return showingForMode || !(hiddenByApp || hiddenBySystem);
    }

    /** Shows the context bar in place of the bar, or the bar again. */
    public void animateToMode(boolean toActionMode) {
        mDecorToolbar.getViewGroup().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
        mContextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    }
}
