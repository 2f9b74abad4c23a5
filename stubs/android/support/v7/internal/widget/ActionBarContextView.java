package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.view.ActionMode;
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

    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private View mCustomView;
    private boolean mTitleOptional;
    private MenuPopupHelper mPopup;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mSubtitleView = new TextView(context);
        addView(mTitleView);
        addView(mSubtitleView);
    }

    /** Takes the mode's menu for the overflow. */
    public void initForMode(ActionMode mode) {
        mPopup = new MenuPopupHelper(getContext(), (MenuBuilder) mode.getMenu(), this);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public CharSequence getSubtitle() {
        return mSubtitleView.getText();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
        mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setCustomView(View view) {
        if (mCustomView != null) {
            removeView(mCustomView);
        }
        mCustomView = view;
        if (view != null) {
            addView(view);
        }
    }

    public void setTitleOptional(boolean titleOptional) {
        mTitleOptional = titleOptional;
    }

    public boolean isTitleOptional() {
        return mTitleOptional;
    }

    public boolean showOverflowMenu() {
        return mPopup != null && mPopup.tryShow();
    }

    /** Closes the mode: the overflow menu and the custom view go. */
    public void closeMode() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
        setCustomView(null);
    }
}
