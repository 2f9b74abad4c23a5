/*
 * Caches the letter label of a sticky header view so ContactListAdapter.getHeaderView can reuse
 * it.
 */
package avalon.callscreen.icallscreen.adapters;

import android.widget.TextView;

class ContactHeaderHolder {
	final ContactListAdapter adapter;
	TextView label;
	
	ContactHeaderHolder(ContactListAdapter adapter){
		this.adapter = adapter;
	}

}
