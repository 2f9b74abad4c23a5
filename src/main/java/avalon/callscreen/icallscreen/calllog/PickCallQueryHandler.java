/*
 * Places a call for a contact chosen in the picker, using an asynchronous query of its phone rows.
 * It dials the row flagged super-primary, falls back to the first row, and shows a toast when the
 * contact has no phone rows. Results carrying any token other than 2 are ignored.
 */
package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

@SuppressLint({"HandlerLeak"})
class PickCallQueryHandler extends AsyncQueryHandler {
  final ContactPickFragment fragment;
  
  PickCallQueryHandler(ContactPickFragment fragment, ContentResolver cr) {
    super(cr);
    this.fragment = fragment;
  }
  
  protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    switch (token) {
      case 2:
        // moveToFirst returns false for an empty result, which leads to the toast branch below.
        // Otherwise the first number is kept as the fallback; for example, rows (111, flag 0) and
        // (222, flag 0) dial 111.
        if (cursor.moveToFirst()) {
          String exampleNumber = cursor.getString(cursor.getColumnIndex("data1"));
          do {
            int isPrimary = cursor.getInt(cursor
                .getColumnIndex("is_super_primary"));
            if (isPrimary == 1) {
              // The number is read before close, and the return skips the fallback call and the
              // second close.
              String prNum = cursor.getString(cursor.getColumnIndex("data1"));
              cursor.close();
              // Uri.encode escapes symbols such as '#' and spaces, so the whole number reaches the
              // dialer inside the tel: URI.
              fragment.startActivity(new Intent("android.intent.action.CALL", 
                    Uri.parse("tel:" + Uri.encode(prNum))));
              return;
            } 
          } while (cursor.moveToNext());
          cursor.close();
          fragment.startActivity(new Intent("android.intent.action.CALL", 
                Uri.parse("tel:" + Uri.encode(exampleNumber))));
          break;
        } 
        cursor.close();
        Toast.makeText(fragment.getActivity(), "Contact has no phone number", Toast.LENGTH_SHORT)
          .show();
        break;
    } 
  }
}
