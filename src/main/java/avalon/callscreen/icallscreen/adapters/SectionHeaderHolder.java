/*
 * Caches the letter label of a sticky header view so ContactSectionAdapter.getHeaderView can reuse
 * it.
 */
package avalon.callscreen.icallscreen.adapters;

import android.widget.TextView;

class SectionHeaderHolder {
	final ContactSectionAdapter adapter;
	TextView label;
	
	SectionHeaderHolder(ContactSectionAdapter adapter){
		this.adapter = adapter;
	}

}
