/*
 * Lists contacts from a cursor whose column 2 is the name, with sticky letter headers and an
 * AlphabetIndexer over that same column. swapCursor keeps the indexer on the adapter's current
 * cursor. A header id is the character code of the upper-cased first letter, so rows with the same
 * initial share one header. findPositionForLetter, getHeaderId and getHeaderView all move the
 * shared cursor, so its position changes after they run.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ContactListAdapter extends CursorAdapter implements SectionIndexer, StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private AlphabetIndexer indexer;

	public ContactListAdapter(Context context) {
		super(context, null, 0);
		inflater = LayoutInflater.from(context);
		// Column 2 is the name column the indexer scans; the sections come from the alphabet
		// string resource.
		indexer = new AlphabetIndexer(null, 2, context.getString(R.string.alphabet));
	}

	/**
	 * Returns the first row whose upper-cased name starts with the letter, ignoring case, or -1
	 * when none does; "#" always gives 0. For example, names "bob" then "Carl" with letter "c"
	 * give 1.
	 */
	public int findPositionForLetter(String letter) {
		int pos = 0;
		if (!letter.equals("#")) {
			for (int i = 0; i < getCount(); i++) {
				getCursor().moveToPosition(i);
				String name = getCursor().getString(2); 
				// A null name becomes "", and an empty name matches no letter.
				if (name == null) {
					name = "";
				}
				String upName = name.toUpperCase();
				if (upName.length() > 0 && String.valueOf(upName.charAt(0)).equalsIgnoreCase(letter)) {
					return i;
				}
			}
			return -1;
		}
		return pos;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		if(holder != null){
			String name = cursor.getString(2);
			if(name == null)name = "";
			holder.nameView.setText(name);
		}
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// The indexer reads the same cursor as the rows.
		indexer.setCursor(newCursor);
		return super.swapCursor(newCursor);
	}

	/**
	 * Every section index maps to row 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	/**
	 * Gives 0 when there is no cursor or when the indexer throws NullPointerException.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int res = 0;
		if (getCursor() != null) {
			try {
				res = indexer.getSectionForPosition(position);
			} catch (NullPointerException e) {
				res = 0;
			}
		}
		return res;
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
		view.setTag(new ContactViewHolder(this, view));
		return view;
	}

	// Header id is the upper-cased first letter of the name
	@Override
	public long getHeaderId(int position) {
		long headerId = 0;
		try {
			getCursor().moveToPosition(position);
			// For "alice" this gives 'A', which is 65. A null name throws NullPointerException and
			// an empty name throws IndexOutOfBoundsException, and both fall back to 0.
			headerId = getCursor().getString(2).toUpperCase().subSequence(0, 1).charAt(0);
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			headerId = 0;
		}
		return headerId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		getCursor().moveToPosition(position);
		ContactHeaderHolder holder;
		// Header views are recycled through convertView, so each view does only one findViewById
		// for its label.
		if (convertView == null) {
			holder = new ContactHeaderHolder(this);
			convertView = inflater.inflate(R.layout.contact_list_header_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.txt_contact_latter);
			convertView.setTag(holder);
		} else {
			holder = (ContactHeaderHolder) convertView.getTag();
		}
		// A null or empty name has header id 0 and an empty label.
		long headerId = getHeaderId(position);
		// The char cast turns an id such as 65 back into the label "A".
		holder.label.setText(headerId == 0 ? "" : (char) headerId + "");
		return convertView;
	}
}
