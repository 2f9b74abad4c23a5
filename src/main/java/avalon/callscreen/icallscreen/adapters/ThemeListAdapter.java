/*
 * Shows theme preview images from an array of drawable resource ids, one row per entry, using the
 * given layout resource, which must contain img_theme. Rows are recycled and keep their
 * ThemeViewHolder as the tag. The context must be an Activity, because its layout inflater is
 * taken through a cast.
 */
package avalon.callscreen.icallscreen.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import avalon.callscreen.icallscreen.R;

import com.squareup.picasso.Picasso;

public class ThemeListAdapter extends ArrayAdapter {

	private Context context;
	private int[] images;
	private int resource;

	/**
	 * The superclass gets no items; getCount and getView read the images array instead.
	 */
	public ThemeListAdapter(Context context, int resource, int[] images) {
		super(context, resource);
		this.resource = resource;
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThemeViewHolder themeViewHolder;
		View view;
		if (convertView == null) {
			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			view = layoutInflater.inflate(resource, parent, false);
			themeViewHolder = new ThemeViewHolder();
			themeViewHolder.themeImage = (ImageView) view.findViewById(R.id.img_theme);
			view.setTag(themeViewHolder);
		} else {
			view = convertView;
			themeViewHolder = (ThemeViewHolder) view.getTag();
		}
		
		// Position 1 is set directly; every other position goes through Picasso.
		if (position == 1) {
			themeViewHolder.themeImage.setImageResource(images[position]);
		} else {
			// Picasso loads the resource id into the holder's image view.
			Picasso picasso = Picasso.with(context);
			picasso.load(images[position]).into(themeViewHolder.themeImage);
		}
		
		return view;
	}

}
