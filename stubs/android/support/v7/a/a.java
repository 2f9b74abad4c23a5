package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat-v7's action bar: hands each call on to the framework ActionBar.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows the Up button. */
    public void a(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** Shows the home part of the bar. */
    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** Up indicator from a drawable resource. */
    public void a(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /** Up indicator. */
    public void a(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
