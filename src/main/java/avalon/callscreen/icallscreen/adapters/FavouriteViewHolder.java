/*
 * Caches the name, circular photo and info icon views of a favourite row. FavouriteListAdapter
 * sets it as the row tag in newView and reads it back in bindView, and FavouriteImageCallback
 * checks the photo view's tag.
 */
package avalon.callscreen.icallscreen.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

import de.hdodenhof.circleimageview.CircleImageView;

class FavouriteViewHolder{
	final TextView nameView;
	final CircleImageView photoView;
	final FavouriteListAdapter adapter;
	final ImageView  callIcon;
	
	FavouriteViewHolder(FavouriteListAdapter adapter, View view){
		this.adapter = adapter;
		nameView = (TextView) view.findViewById(R.id.txt_favourite_contact_name);
		photoView = (CircleImageView) view.findViewById(R.id.favourite_img_contact);
		callIcon=(ImageView)view.findViewById(R.id.img_call_fav_info);

	}

}
