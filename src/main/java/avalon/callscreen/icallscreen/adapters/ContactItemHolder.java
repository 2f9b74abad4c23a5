/*
 * Caches the name text view of a contact row for ContactSectionAdapter; newView sets it as the
 * row's tag and bindView reads it back.
 */
package avalon.callscreen.icallscreen.adapters;

import android.view.View;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

class ContactItemHolder {
	final TextView nameView;
	final ContactSectionAdapter adapter;
	
	ContactItemHolder(ContactSectionAdapter adapter, View view){
		this.adapter = adapter;
		nameView = (TextView) view.findViewById(R.id.txt_contact_name);
	}

}
