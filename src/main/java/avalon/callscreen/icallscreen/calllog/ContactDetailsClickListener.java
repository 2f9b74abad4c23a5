/*
 * Opens the details screen for the tapped contact. The lookup key, display name and id are read
 * from the adapter's cursor row and passed as string extras.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import avalon.callscreen.icallscreen.ICallContactDetailsActivity;
import avalon.callscreen.icallscreen.R;

class ContactDetailsClickListener implements AdapterView.OnItemClickListener {
  final ContactsFragment fragment;
  
  ContactDetailsClickListener(ContactsFragment fragment) {
    this.fragment = fragment;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, 
      long id) {
    Cursor cursor = fragment.adapter.getCursor();
    // The click position is used directly as the cursor row index before the three columns are
    // read.
    cursor.moveToPosition(position);
    Intent lIntent = new Intent(fragment.getActivity(), 
        ICallContactDetailsActivity.class);
    lIntent.putExtra("lookupkey", cursor.getString(cursor
          .getColumnIndex("lookup")));
    lIntent.putExtra("name", cursor.getString(cursor.getColumnIndex("display_name")));
    lIntent.putExtra("contactid", cursor.getString(cursor.getColumnIndex("_id")));
    fragment.startActivity(lIntent);
    // Called right after startActivity, so the new screen slides in from the right instead of
    // using the default transition.
    fragment.getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
  }
}
