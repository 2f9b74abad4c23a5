/*
 * Holds the image view of a theme row so ThemeListAdapter can reuse it from the row tag.
 */
package avalon.callscreen.icallscreen.adapters;

import android.widget.ImageView;

class ThemeViewHolder {
	ImageView themeImage;
}
