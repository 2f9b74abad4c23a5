/*
 * Returns the tapped contact to the activity that opened the picker. Its lookup key, display name
 * and id go into a result intent with RESULT_OK, and then the host activity finishes with a
 * slide-up transition.
 */
package avalon.callscreen.icallscreen.calllog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import avalon.callscreen.icallscreen.R;

class ContactPickClickListener implements AdapterView.OnItemClickListener {
  final ContactPickFragment fragment;
  
  ContactPickClickListener(ContactPickFragment fragment) {
    this.fragment = fragment;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, 
      long id) {
    Cursor cursor = fragment.adapter.getCursor();
    cursor.moveToPosition(position);
    Intent lIntent = new Intent();
    // These extra keys are the same ones the details screen listener uses, so code reading either
    // intent looks up the same names.
    lIntent.putExtra("lookupkey", cursor.getString(cursor.getColumnIndex("lookup")));
    lIntent.putExtra("name", cursor.getString(cursor.getColumnIndex("display_name")));
    lIntent.putExtra("contactid", cursor.getString(cursor.getColumnIndex("_id")));
    // setResult must come before finish, or the caller gets no data.
    fragment.getActivity().setResult(Activity.RESULT_OK, lIntent);
    fragment.getActivity().finish();
    // overridePendingTransition is called after finish so that it applies to the closing
    // animation.
    fragment.getActivity().overridePendingTransition(R.anim.slide_from_down, R.anim.slide_to_up);
  }
}
