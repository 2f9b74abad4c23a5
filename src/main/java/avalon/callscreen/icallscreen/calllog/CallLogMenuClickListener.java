/*
 * Handles taps on a row's swipe menu. Index 0, the single item DeleteMenuCreator adds, deletes
 * that row's call-log entry by id, but only when WRITE_CALL_LOG is granted. Without the permission
 * the tap does nothing.
 */
package avalon.callscreen.icallscreen.calllog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class CallLogMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CallLogFragment fragment;

    CallLogMenuClickListener(CallLogFragment callLogFragment) {
        super();
        fragment = callLogFragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
        switch (index) {
            case 0:
                Cursor cursor = (Cursor) fragment.callLogAdapter.getItem(position);
                // Column 0 of the row is used as the call's _ID in the delete selection below.
                String id = cursor.getString(0);
                int result = ContextCompat.checkSelfPermission(fragment.getActivity(),
                        Manifest.permission.WRITE_CALL_LOG);
                // Without the permission no delete is attempted and no message is shown.
                if (result == PackageManager.PERMISSION_GRANTED) {
                    fragment.getActivity().getContentResolver()
                            .delete(CallLog.Calls.CONTENT_URI,
                                    CallLog.Calls._ID + "=?",
                                    new String[]{id});
                }
                break;
        }
        return false;
    }
}
