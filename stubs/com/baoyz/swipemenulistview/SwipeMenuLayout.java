package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the SwipeMenuListView stand-in (com.baoyz.swipemenulistview, not served): a row that
 * holds the adapter's view and, right of it, the menu buttons, revealed by scrolling the row.
 */
class SwipeMenuLayout extends FrameLayout {
    final View content;
    private final LinearLayout menuView;
    int position;

    SwipeMenuLayout(View content, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(content.getContext());
        this.content = content;
        menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.menuItemClicked(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        menuView.layout(getWidth(), 0, getWidth() + menuView.getMeasuredWidth(), getHeight());
    }

    /** Shows as much of the menu as the offset (pixels swiped left) asks, up to all of it. */
    void swipe(int offset) {
        scrollTo(Math.max(0, Math.min(offset, menuView.getWidth())), 0);
    }

    /** On release: opens fully when more than half is shown, else closes. */
    void settle() {
        swipe(getScrollX() > menuView.getWidth() / 2 ? menuView.getWidth() : 0);
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }
}
