package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for appcompat-v7's action mode, which can't be had; only the members that
 * android.support.v7.internal.app.ActionModeImpl calls.
 */
public abstract class ActionMode {

    public abstract MenuInflater getMenuInflater();

    public abstract Menu getMenu();

    public abstract void finish();

    public abstract void invalidate();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(int resId);

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    /** A mode without a context bar has no title to hide. */
    public void setTitleOptionalHint(boolean titleOptional) {
    }

    /** Whether the title is optional; a mode without a context bar has no title. */
    public boolean isTitleOptional() {
        return false;
    }

    /** The action mode's callback. */
    public interface Callback {

        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
