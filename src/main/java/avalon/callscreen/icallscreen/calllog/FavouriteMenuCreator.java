/*
 * Builds each favourites swipe menu with one red "Delete" button, 70 dp wide, which becomes index
 * 0 for FavouriteDeleteListener.
 */
package avalon.callscreen.icallscreen.calllog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class FavouriteMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {
	final FavoritesFragment fragment;

	FavouriteMenuCreator(FavoritesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
		try{com.baoyz.swipemenulistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenulistview.SwipeMenuItem(
				fragment.getActivity().getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// SwipeMenuItem widths are in pixels, so the dp value goes through the fragment's dpToPx.
		deleteItem.setWidth(fragment.dpToPx(70));
		deleteItem.setTitle("Delete");
		deleteItem.setTitleSize(16);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);}catch(Exception e){}
	}
}
