/*
 * Runs call-log and contacts queries off the main thread with AsyncQueryHandler and routes each
 * result by its token in onQueryComplete. Both load methods use token 1, which swaps a call-log
 * cursor into the fragment's current adapter. Token 3 resolves a contact lookup key and either
 * starts a token-4 data query or falls back to callOrAddContact. Token 2 dials the first phone row
 * and finishes the activity. Every cursor except token 1's is closed after reading.
 */
package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.Toast;

import avalon.callscreen.icallscreen.adapters.CallLogAdapter;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class CallLogQueryHandler extends AsyncQueryHandler {
    /**
     * Used at completion time to reach the current adapter, the activity and the fragment's intent
     * helpers.
     */
    final CallLogFragment fragment;

    CallLogQueryHandler(CallLogFragment callLogFragment, ContentResolver contentResolver) {
        super(contentResolver);
        fragment = callLogFragment;
    }

    final void loadAllCalls() {
        // Token 1 with no selection returns every call, ordered by the call log's default sort
        // order.
        startQuery(1, null, CallLog.Calls.CONTENT_URI, CallLogAdapter.PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    private void queryContactByLookup(String lookUp) {
        // The projection order fixes the column indexes read under token 4: 0 is the name, 1 the
        // mimetype, 2 DATA1 and 3 DATA2.
        String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.DATA2};
        // The lookup key is the cookie and the first selection argument; the selection keeps only
        // phone and email rows. Sorting mimetype descending places phone rows ("…/phone_v2") ahead
        // of email rows ("…/email_v2").
        startQuery(4, lookUp, ContactsContract.Data.CONTENT_URI, projections, "lookup=? AND (" + ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?)", new String[]{lookUp, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, ContactsContract.Data.MIMETYPE + " DESC");
    }


    final void loadMissedCalls() {
        // TYPE 3 is the missed-call type. Sharing token 1 lets both filters use the same
        // completion path.
        startQuery(1, null, CallLog.Calls.CONTENT_URI, CallLogAdapter.PROJECTION, CallLog.Calls.TYPE + "=3", null, CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {
            case 1: {
                // Lets the activity manage the cursor, so it is deactivated and requeried together
                // with the activity's lifecycle; the activity closes it, so the adapter only swaps.
                fragment.getActivity().startManagingCursor(cursor);
                fragment.callLogAdapter.swapCursor(cursor);
                break;
            }
            case 3: {
                // Column 0 of the token-3 result is taken as the lookup key. The cursor is closed
                // before the follow-up query starts.
                if (cursor.moveToFirst()) {
                    String lookup = cursor.getString(0);
                    cursor.close();
                    queryContactByLookup(lookup);
                } else {
                    // For token 3, the cookie must be the number as a String, or this cast throws.
                    String number = (String) cookie;
                    fragment.callOrAddContact(number);
                    cursor.close();
                }
                break;
            }
            case 2:
            {
                // Only the first row's number is dialed. After the call starts, the host activity
                // is finished.
                if (cursor.moveToFirst()) {
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Integer isSuperPrimary = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY));
                    if (isSuperPrimary == 1) {
                        number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursor.close();
                    final Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + Uri.encode(number)));
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                } else {
                    // An empty result means the contact has no phone row, so the cursor is closed
                    // and a toast is shown instead of dialing.
                    cursor.close();
                    Toast.makeText(fragment.getActivity(), "Contact has no phone number", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4: {
                if (cursor.moveToFirst()) {
                    // Each row is routed by its mimetype in column 1. Phone rows contribute DATA1
                    // and the integer DATA2; every other row is treated as an email address from
                    // DATA1.
                    ArrayList<String> phoneNumbers = new ArrayList<>(cursor.getCount());
                    ArrayList<Integer> ids = new ArrayList<>(cursor.getCount());
                    ArrayList<String> emails = new ArrayList<>(cursor.getCount());
                    do {
                        String mimetype = cursor.getString(1);
                        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            phoneNumbers.add(cursor.getString(2));
                            ids.add(cursor.getInt(3));
                        } else {
                            emails.add(cursor.getString(2));
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
                break;
            }
            // Results for unknown tokens are ignored.
            default:
                break;
        }
    }
}
