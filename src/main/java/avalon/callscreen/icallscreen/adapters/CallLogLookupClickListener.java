/*
 * Starts a contact lookup for a call-log number on click, skipping empty and "-1" numbers. A new
 * ContactLookupHandler is made for each click, so each lookup chain has its own handler.
 */
package avalon.callscreen.icallscreen.adapters;

import android.text.TextUtils;
import android.view.View;

class CallLogLookupClickListener implements View.OnClickListener{
	final CallLogAdapter adapter;
	private final String number;
	
	CallLogLookupClickListener(CallLogAdapter adapter, String number){
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		ContactLookupHandler query = new ContactLookupHandler(adapter, adapter.context.getContentResolver());
		if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number))
			query.lookupPhoneKey(number);
	}
}
