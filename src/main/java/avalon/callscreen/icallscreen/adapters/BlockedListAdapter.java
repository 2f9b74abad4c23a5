/*
 * Shows blocked numbers as list rows, each with a name, a number and a delete button. The list
 * passed to the constructor is kept as the same object, not copied, so BlockDeleteListener can
 * remove an entry from it and then call notifyDataSetChanged to redraw the rows.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.c.CallDetails;

import java.util.ArrayList;

public class BlockedListAdapter extends BaseAdapter {
	Context context;
	ArrayList<CallDetails> items = new ArrayList<CallDetails>();

	/**
	 * The raw list must hold CallDetails objects; getView assigns each item to a CallDetails
	 * variable, so any other element type fails when its row is drawn.
	 */
	public BlockedListAdapter(Context context, ArrayList list) {
		this.context = context;
		this.items = list;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * getItem gives null and getItemId gives 0 for every position; rows read items directly
	 * instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	/**
	 * Inflates a new row on every call rather than reusing view, then fills it from the item at
	 * index i.
	 */
	public View getView(int i, View view, ViewGroup parent) {
		View view_row = view;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		BlockedViewHolder holder = new BlockedViewHolder();
		
		final CallDetails details = items.get(i);
		String nameText, numberText;
        view_row = inflater.inflate(R.layout.callblock_list_item, null);
        holder.nameView = (TextView) view_row.findViewById(R.id.txt_block_contact_name);
        holder.numberView = (TextView) view_row.findViewById(R.id.txt_block_contact_number);
        holder.deleteButton = (ImageButton) view_row.findViewById(R.id.img_call_log_delete);
        
        nameText = details.getName();
        numberText = details.getNumber();
        
        view_row.setTag(holder);
		
		holder.nameView.setText(nameText);
		holder.numberView.setText(numberText);
		
		// The listener keeps index i, so on click it removes whatever item sits at that index at
		// that moment.
		holder.deleteButton.setOnClickListener(new BlockDeleteListener(this, i));
		
		return view_row;
	}
	
}
