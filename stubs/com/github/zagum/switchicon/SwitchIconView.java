package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SwitchIconView (com.github.zagum:switchicon, not served): an ImageView with an
 * enabled and a disabled state. The state is the view's activated state, so a selector drawable
 * shows the two apart, and the disabled icon is also drawn faded.
 */
public class SwitchIconView extends ImageView {

    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconEnabled(boolean enabled) {
        setActivated(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    public void toggle() {
        setIconEnabled(!isActivated());
    }
}
