/*
 * Holds the three views of a blocked-number row, which BlockedListAdapter.getView fills in and
 * sets as the row tag.
 */
package avalon.callscreen.icallscreen.adapters;

import android.widget.ImageButton;
import android.widget.TextView;

class BlockedViewHolder {
	
	TextView nameView, numberView;
	ImageButton deleteButton;
	
}
