package avalon.callscreen.icallscreen.calllog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Builds one swipe menu entry labelled "Delete", 70 dp in size.
 */
class FavouriteMenuCreator implements com.baoyz.swipemenulistview.k {
	final FavoritesFragment fragment;

	FavouriteMenuCreator(FavoritesFragment ownerobj) {
		this.fragment = ownerobj;
	}
	
	@Override
	public void a(com.baoyz.swipemenulistview.b menu) {
		try{com.baoyz.swipemenulistview.d deleteItem = new com.baoyz.swipemenulistview.d(
				fragment.getActivity().getApplicationContext());
		deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// The 70 dp value is converted to pixels for the current screen density.
		deleteItem.b(fragment.dpToPx(70));
		deleteItem.a("Delete");
		deleteItem.a(16);
		deleteItem.c(Color.WHITE);
		menu.a(deleteItem);}catch(Exception e){}
	}
}
