/*
 * Caches the name text view of a ContactListAdapter row; newView sets it as the row tag and
 * bindView reads it back.
 */
package avalon.callscreen.icallscreen.adapters;

import android.view.View;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

class ContactViewHolder {
	final TextView nameView;
	final ContactListAdapter adapter;
	
	ContactViewHolder(ContactListAdapter adapter, View view){
		this.adapter = adapter;
		nameView = (TextView) view.findViewById(R.id.txt_contact_name);
	}

}
