/*
 * Handles the "Yes" button of the clear-log dialog. It reaches the fragment through the click
 * listener that built the dialog, and deletes call-log rows only when WRITE_CALL_LOG is granted.
 * Otherwise it shows a toast and changes nothing.
 */
package avalon.callscreen.icallscreen.calllog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

class ClearLogConfirmListener implements DialogInterface.OnClickListener {
    final ClearLogClickListener clickListener;

    ClearLogConfirmListener(ClearLogClickListener clearLogClickListener) {
        super();
        clickListener = clearLogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int result = ContextCompat.checkSelfPermission(clickListener.fragment.getActivity(),
                Manifest.permission.WRITE_CALL_LOG);
        if (result == PackageManager.PERMISSION_GRANTED) {
            clickListener.fragment.getActivity().getContentResolver()
                    .delete(CallLog.Calls.CONTENT_URI, null, null);
        } else {
            Toast.makeText(clickListener.fragment.getActivity(), "Permission not granted for clear call log", Toast.LENGTH_SHORT).show();
        }

    }
}
