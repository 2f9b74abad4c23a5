/*
 * Handles the favourites swipe menu. Button index 0 unstars the contact in that row by setting
 * STARRED to 0, which drops it from the starred-only favourites query.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

class FavouriteDeleteListener
		implements
			com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener {
	final FavoritesFragment fragment;

	FavouriteDeleteListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu,
	                 int index) {
		switch (index) {
			case 0:
				// delete
				try{Cursor cursor =(Cursor) fragment.adapter.getItem(position);
				// Column 0 is _ID in FavoritesFragment's projection.
				String idstring = cursor.getString(0);
				ContentValues values = new ContentValues(1);
				values.put(Contacts.STARRED, 0);
				Uri listUri = Contacts.CONTENT_URI;
				fragment.getActivity().getContentResolver().update(listUri,
						values, "_id=" + idstring, null);}catch(Exception e){}

				break;
		}
		// Returning false lets the swipe menu close itself after the click.
		return false;
	}
}
