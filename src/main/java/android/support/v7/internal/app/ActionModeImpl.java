package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.internal.view.SupportMenuInflater;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Action mode that owns its own menu and forwards item selection to the callback; it stays live
 * only while the action bar's mActionMode points at it.
 */
public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {

    final WindowDecorActionBar mActionBar;
    private final Context mActionModeContext;
    private final MenuBuilder mMenu;
    private ActionMode.Callback mCallback;
    private WeakReference<View> mCustomView;

    public ActionModeImpl(WindowDecorActionBar actionBar, Context context,
            ActionMode.Callback callback) {
        this.mActionBar = actionBar;
        this.mActionModeContext = context;
        this.mCallback = callback;

        this.mMenu = new MenuBuilder(context)
            .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mMenu.setCallback(this);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(mActionModeContext);
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void finish() {
        // Only the action bar's current mode may finish; a stale or already finished mode returns
        // here.
        if (mActionBar.mActionMode != this) {
            return;
        }

        if (!WindowDecorActionBar.checkShowingFlags(mActionBar.mHiddenByApp,
                mActionBar.mHiddenBySystem, false)) {
            // Store the mode and its callback on the action bar.
            mActionBar.mDeferredDestroyActionMode = this;
            mActionBar.mDeferredModeDestroyCallback = mCallback;
        } else {
            // Otherwise, notify the callback directly.
            mCallback.onDestroyActionMode(this);
        }
        // Cleared after handing it off, so later item clicks and menu closes on this mode are
        // ignored.
        mCallback = null;

        mActionBar.animateToMode(false);

        mActionBar.mContextView.closeMode();

        mActionBar.mDecorToolbar.getViewGroup().sendAccessibilityEvent(
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        mActionBar.mOverlayLayout.setHideOnContentScrollEnabled(mActionBar.mHideOnContentScroll);

        // Cleared last so the checks in finish() and invalidate() fail for any later call on this
        // mode.
        mActionBar.mActionMode = null;
    }

    @Override
    public void invalidate() {
        if (mActionBar.mActionMode != this) {
            // Not the active action mode - no-op.
            return;
        }

        // Menu changes are batched while dispatching is stopped; it restarts in finally so a
        // throwing callback still releases the batch.
        mMenu.stopDispatchingItemsChanged();
        try {
            mCallback.onPrepareActionMode(this, mMenu);
        } finally {
            mMenu.startDispatchingItemsChanged();
        }
    }

    @Override
    public CharSequence getTitle() {
        return mActionBar.mContextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return mActionBar.mContextView.getSubtitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        mActionBar.mContextView.setTitle(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mActionBar.mContextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(mActionBar.mContext.getResources().getString(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(mActionBar.mContext.getResources().getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        mActionBar.mContextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView() returns null once the view is
        // collected.
        mCustomView = new WeakReference<View>(view);
    }

    @Override
    public View getCustomView() {
        return mCustomView != null ? mCustomView.get() : null;
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        mActionBar.mContextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return mActionBar.mContextView.isTitleOptional();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // After finish() has run the callback is gone and selections are not handled.
        if (mCallback != null) {
            return mCallback.onActionItemClicked(this, item);
        } else {
            return false;
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // On a menu mode change the mode refreshes its menu through invalidate() and then shows the
        // context view's overflow menu, but only while a callback is still present.
        if (mCallback != null) {
            invalidate();
            mActionBar.mContextView.showOverflowMenu();
        }
    }

    /**
     * Unlike invalidate(), this does not check that the mode is active and needs a non-null
     * callback.
     */
    public boolean dispatchOnCreate() {
        mMenu.stopDispatchingItemsChanged();
        try {
            return mCallback.onCreateActionMode(this, mMenu);
        } finally {
            mMenu.startDispatchingItemsChanged();
        }
    }
}
