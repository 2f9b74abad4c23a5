package avalon.callscreen.icallscreen.adapters;

import android.graphics.drawable.Drawable;

import avalon.callscreen.icallscreen.d.ImageCallback;

/**
 * Receives images loaded later for a favourite row.
 */
class FavouriteImageCallback implements ImageCallback{
	final FavouriteListAdapter adapter;
	private final FavouriteViewHolder holder;
	
	FavouriteImageCallback(FavouriteListAdapter adapter, FavouriteViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	// Only apply the image if the view still shows the same contact
	@Override
	public void onImageLoaded(Drawable drawable, String lookupKey) {
		// Compared against the tag set in bindView, so a row reused for another contact keeps its
		// own photo.
		if(lookupKey.equals(holder.photoView.getTag()))holder.photoView.setImageDrawable(drawable);
	}

}
