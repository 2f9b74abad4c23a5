/*
 * Deletes one call-log entry, matched by its _id, when its button is clicked, and then asks the
 * adapter to redraw. The permission is only checked, not requested, so without WRITE_CALL_LOG the
 * click does nothing.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

class CallLogDeleteListener implements View.OnClickListener{
	final CallLogAdapter adapter;
	private final Context context;
	private final String callId;
	
	CallLogDeleteListener(CallLogAdapter adapter, Context context, String callId){
		this.adapter = adapter;
		this.context = context;
		this.callId = callId;
	}

	@Override
	public void onClick(View v) {

		if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(android.provider.CallLog.Calls.CONTENT_URI, "_id=?", new String[] { callId });
			adapter.notifyDataSetChanged();
			
		}
	}
}
