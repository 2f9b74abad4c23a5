/*
 * Handles a tap on a favourites row. It moves the adapter's cursor to the tapped position and
 * passes column 1, the lookup key, to FavoritesFragment.lookupPhone, which calls that contact.
 */
package avalon.callscreen.icallscreen.calllog;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class FavouriteItemClickListener
		implements
			AdapterView.OnItemClickListener {
	final FavoritesFragment fragment;

	FavouriteItemClickListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent,View view, int position, long id) {
		try{Cursor cursor = fragment.adapter.getCursor();
		cursor.moveToPosition(position);
		fragment.lookupPhone(cursor.getString(1));// lookup_key
		}catch(Exception e){}
		}
}
