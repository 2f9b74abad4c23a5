/*
 * Shows contact rows from a cursor whose column 2 holds the name, with sticky letter headers and
 * an AlphabetIndexer on that column. Rows for which the inherited isHidden returns true get an
 * empty, zero-sized view with no holder, and bindView then skips them. A header id is the
 * character code of the upper-cased first letter, shared by all rows with that initial.
 * getHeaderId and getHeaderView move the shared cursor.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ContactSectionAdapter  extends FilterCursorAdapter implements SectionIndexer, StickyListHeadersAdapter {
	

	private LayoutInflater inflater;
	private AlphabetIndexer indexer;

	public ContactSectionAdapter(Context context) {
		super(context, null, 0);
		inflater = LayoutInflater.from(context);
		indexer = new AlphabetIndexer(null, 2, context.getString(R.string.alphabet));
	}

	/**
	 * Null names show as empty text. Hidden rows carry no tag and are left unbound.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactItemHolder holder = (ContactItemHolder) view.getTag();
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

		View view;

		// Hidden rows get an empty, zero-sized view
		if (isHidden(cursor)) {
			// No tag is set on this view, so bindView finds a null holder and leaves it alone.
			view = new View(context);
			view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			view.setTag(new ContactItemHolder(this, view));
		}
		
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		long headerId = 0;
		try {
			getCursor().moveToPosition(position);
			// "zoe" gives 'Z', which is 90; null or empty names throw and fall back to 0.
			headerId = getCursor().getString(2).toUpperCase().subSequence(0, 1).charAt(0);
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			headerId = 0;
		}
		return headerId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		getCursor().moveToPosition(position);
		SectionHeaderHolder holder;
		// A recycled header view keeps its SectionHeaderHolder tag, so its label is looked up only
		// once per view.
		if (convertView == null) {
			holder = new SectionHeaderHolder(this);
			convertView = inflater.inflate(R.layout.contact_list_header_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.txt_contact_latter);
			convertView.setTag(holder);
		} else {
			holder = (SectionHeaderHolder) convertView.getTag();
		}
		// A null or empty name has header id 0 and an empty label.
		long headerId = getHeaderId(position);
		holder.label.setText(headerId == 0 ? "" : (char) headerId + "");
		return convertView;
	}
	
	/**
	 * Both view-type methods only delegate to FilterCursorAdapter.
	 */
	@Override
	public int getItemViewType(int position) {
	    return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
	    return super.getViewTypeCount();
	}

}
