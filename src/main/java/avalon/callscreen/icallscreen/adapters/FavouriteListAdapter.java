/*
 * Shows favourite contacts from a cursor read by index: 0 is the contact id, 1 the lookup key and
 * 2 the name. Photos come from ContactImageLoader. The photo view is tagged with the lookup key,
 * so a late FavouriteImageCallback sets the image only if the row still shows that contact. The
 * info icon opens the contact details through FavouriteClickListener.
 */
package avalon.callscreen.icallscreen.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.ContactImageLoader;

public class FavouriteListAdapter extends CursorAdapter{

	private ContactImageLoader imageLoader;
	Activity activity;

	public FavouriteListAdapter(Activity activity, ContactImageLoader imageLoader) {
		// Starts with no cursor; one has to be supplied later through the CursorAdapter cursor
		// methods.
		super(activity, null, 0);
		this.imageLoader = imageLoader;
		this.activity=activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FavouriteViewHolder holder = (FavouriteViewHolder) view.getTag();
		if(holder!=null){
			String name = cursor.getString(2);
			String id = cursor.getString(0);
			holder.nameView.setText(name);
			String contactKey = cursor.getString(1);
			// The tag is set before loadImage, so even a callback that fires during the call sees
			// the current key.
			holder.photoView.setTag(contactKey);
			holder.photoView.setImageDrawable(imageLoader.loadImage(contactKey, new FavouriteImageCallback(this, holder)));
			holder.callIcon.setOnClickListener(new FavouriteClickListener(this, contactKey, name, id));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

		View view = LayoutInflater.from(context).inflate(R.layout.favourite_list_item, null);
		view.setTag(new FavouriteViewHolder(this, view));
		return view;
	}
}
