/*
 * Opens ICallContactDetailsActivity for the row tapped in KeypadFragment's contact list. It passes
 * the lookup key, display name and contact id as extras and slides the new screen in from the
 * right.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AdapterView;

import avalon.callscreen.icallscreen.ICallContactDetailsActivity;
import avalon.callscreen.icallscreen.R;

class KeypadContactClickListener implements AdapterView.OnItemClickListener {
	final KeypadFragment owner;

	KeypadContactClickListener(KeypadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent,View view, int position, long id) {
		// The position is applied directly to the adapter's current cursor, so the list rows must
		// match that cursor's rows.
		Cursor cursor = owner.contactAdapter.getCursor();
		cursor.moveToPosition(position);
		int index = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
		String lookupKey = cursor.getString(index);
		Intent intent = new Intent(owner.getActivity(), ICallContactDetailsActivity.class);
		intent.putExtra("lookupkey",lookupKey);
		intent.putExtra("name",cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
		// A typed search lists phone rows, whose contact id is CONTACT_ID rather than _ID.
		int idIndex = cursor.getColumnIndex(Phone.CONTACT_ID);
		// getColumnIndex returns -1 when CONTACT_ID is absent, and then the contacts cursor's _ID
		// column is used instead.
		intent.putExtra("contactid",cursor.getString(idIndex != -1 ? idIndex : cursor.getColumnIndex(Contacts._ID)));
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}
}
