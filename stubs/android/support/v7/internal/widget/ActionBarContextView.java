package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.d.a_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuPopupHelper;

/**
 * Stand-in for appcompat-v7's ActionBarContextView (android.support.v7.internal.widget), which
 * can't be had: the bar shown in place of the action bar while an action mode runs, with the
 * mode's title, subtitle, custom view and overflow menu (the host's MenuPopupHelper).
 */
public class ActionBarContextView extends LinearLayout {

    private final TextView a;
    private final TextView b;
    private View c;
    private boolean d;
    private MenuPopupHelper e;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        a = new TextView(context);
        b = new TextView(context);
        addView(a);
        addView(b);
    }

    /** Takes the mode's menu for the overflow. */
    public void initForMode(a_2 mode) {
        e = new MenuPopupHelper(getContext(), (MenuBuilder) mode.b(), this);
    }

    public CharSequence getTitle() {
        return a.getText();
    }

    public CharSequence getSubtitle() {
        return b.getText();
    }

    public void setTitle(CharSequence title) {
        a.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        b.setText(subtitle);
        b.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setCustomView(View view) {
        if (c != null) {
            removeView(c);
        }
        c = view;
        if (view != null) {
            addView(view);
        }
    }

    public void setTitleOptional(boolean titleOptional) {
        d = titleOptional;
    }

    /** Whether the title is optional. */
    public boolean d() {
        return d;
    }

    /** Shows the overflow menu. */
    public boolean a() {
        return e != null && e.tryShow();
    }

    /** Closes the mode: the overflow menu and the custom view go. */
    public void b() {
        if (e != null) {
            e.dismiss();
            e = null;
        }
        setCustomView(null);
    }
}
