/*
 * Builds each row's swipe menu with a single red "Delete" item. Being the first and only item, it
 * has index 0, which CallLogMenuClickListener treats as delete.
 */
package avalon.callscreen.icallscreen.calllog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final CallLogFragment fragment;

    DeleteMenuCreator(CallLogFragment callLogFragment) {
        super();
        fragment = callLogFragment;
    }

    @Override
    public void create(SwipeMenu swipeMenu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The 70 dp width goes through the fragment's dpToPx, so the item keeps the same physical
        // size across screen densities.
        deleteItem.setWidth(fragment.dpToPx(70));
        deleteItem.setTitle("Delete");
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(Color.WHITE);
        swipeMenu.addMenuItem(deleteItem);
    }

}
