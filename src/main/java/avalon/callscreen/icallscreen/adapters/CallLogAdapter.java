/*
 * Binds call-log cursor rows to list items, showing the name, number, relative date, a per-type
 * icon and a per-type text color. Names come from ContactNameLoader, and its callback replaces the
 * shown name only if the row's name view still carries the same number tag. Mode 1 turns rows into
 * an edit view: the delete button is shown, and the type icon and contact button are hidden. The
 * contact button starts a ContactLookupHandler lookup, which calls back into showOrCreateContact
 * when no contact matches the number.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.ContactNameLoader;

public class CallLogAdapter extends FilterCursorAdapter {

	/**
	 * Column order matters because bindView reads by index: 0 is the id, 1 the number, 3 the date
	 * and 6 the call type.
	 */
	public static final String PROJECTION[] = new String[] {
		"_id", "number", "name", "date", "duration", "new", "type" };

	Context context;
	private RelativeLayout.LayoutParams timeLayoutParams;
	private final Drawable outCallIcon;
	private ContactNameLoader nameResolver;
	private int mode = 0;

	public CallLogAdapter(Context context, Cursor cursor, ContactNameLoader nameResolver, int mode) {
		super(context, cursor, android.provider.CallLog.Calls.NUMBER);
		this.context = context;
		this.nameResolver = nameResolver;
		outCallIcon = ContextCompat.getDrawable(context, R.drawable.out_call);
		this.mode = mode;
		// One shared instance serves every row in mode 1. It pins the date to the right edge,
		// centered vertically, with a 30-pixel right margin.
		timeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeLayoutParams.setMargins(0, 0, 30, 0);
		timeLayoutParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
		timeLayoutParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
	}

	/**
	 * Tries the contacts app's show-or-create action on a tel: URI first. If that activity is
	 * missing, it tries a plain insert with the number in the "phone" extra. If that is also
	 * missing, it shows a toast.
	 */
	void showOrCreateContact(String phone) {
		try {
			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + phone));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			try {
				Intent intent1 = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
				intent1.putExtra("phone", phone);
				context.startActivity(intent1);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, "Add contact is not support please try default contactbook to add new contact", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
		if(holder != null){

			// Tagging the name view with the number lets the async name callback tell whether this
			// view has since been rebound to another row.
			String number = cursor.getString(1);
			holder.nameView.setTag(number);
			// Whatever getDisplayName returns now is shown; a later onNameLoaded may replace it.
			String name = nameResolver.getDisplayName(number, new CallLogNameCallback(this, holder));
			holder.nameView.setText(name);

			long calledDate = cursor.getLong(3);
			// A stored date of 0 shows "not contacted" instead of a relative time span.
			holder.dateView.setText(calledDate == 0L ? "not contacted" : DateUtils.getRelativeTimeSpanString(calledDate));

			String callId = cursor.getString(0);
			// The name view's tag was already set from the raw value. Only the shown number text
			// and the lookup listener get the cleaned "" for null, empty or "-1" numbers.
			if (number == null || TextUtils.equals(number, "-1") || TextUtils.isEmpty(number))
				number = "";
			holder.numberView.setText(number);

			int callType = cursor.getInt(6);
			// Mode is set only in the constructor, so every row of one adapter takes the same
			// branch. Outside mode 1, only the type icon is made visible.
			if (mode == 1) {
				holder.typeIcon.setVisibility(View.GONE);
				holder.contactButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.dateView.setLayoutParams(timeLayoutParams);

			} else {
				holder.typeIcon.setVisibility(View.VISIBLE);
			}

			// New listeners are made on each bind, so a recycled row always acts on its current
			// number and call id.
			holder.contactButton.setOnClickListener(new CallLogLookupClickListener(this, number));

			holder.deleteButton.setOnClickListener(new CallLogDeleteListener(this, context, callId));

			// Call types other than incoming, outgoing and missed leave the icon and colors as an
			// earlier bind of this recycled view set them.
			switch (callType) {
			case CallLog.Calls.INCOMING_TYPE:
				holder.typeIcon.setImageDrawable(null);
				holder.nameView.setTextColor(Color.parseColor("#000000"));
				holder.numberView.setTextColor(Color.parseColor("#000000"));
				break;

			case CallLog.Calls.OUTGOING_TYPE:
				holder.typeIcon.setImageDrawable(outCallIcon);
				holder.nameView.setTextColor(Color.parseColor("#000000"));
				holder.numberView.setTextColor(Color.parseColor("#000000"));
				break;

			case CallLog.Calls.MISSED_TYPE:
				holder.typeIcon.setImageDrawable(null);
				holder.nameView.setTextColor(Color.parseColor("#FF2C3D"));
				holder.numberView.setTextColor(Color.parseColor("#FF2C3D"));
				break;
			}
		}
	}
	
	@Override
	public int getItemViewType(int position) {
	    return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
	    return super.getViewTypeCount();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {

		// Each new row gets a CallLogViewHolder as its tag, which bindView needs; a view with a
		// null tag is skipped there.
		View view = LayoutInflater.from(context).inflate(R.layout.calllog_list_item, null);
		view.setTag(new CallLogViewHolder(this, view));
		return view;
	}


}
