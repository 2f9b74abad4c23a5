package android.support.v7.internal.widget;

import android.view.ViewGroup;

/**
 * Stand-in for appcompat-v7's DecorToolbar (android.support.v7.internal.widget), which can't be
 * had: the action bar's own bar, hidden while an action mode shows.
 */
public interface DecorToolbar {

    /** The bar's view. */
    ViewGroup getViewGroup();
}
