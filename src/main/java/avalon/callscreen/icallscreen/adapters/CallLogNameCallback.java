package avalon.callscreen.icallscreen.adapters;

import avalon.callscreen.icallscreen.d.NameCallback;

/**
 * Receives a display name resolved later for a call log row.
 */
class CallLogNameCallback implements NameCallback{
	final CallLogAdapter adapter;
	private final CallLogViewHolder holder;

	CallLogNameCallback(CallLogAdapter adapter, CallLogViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	// Only apply the name if the view still shows the same number
	@Override
	public void onNameLoaded(String name, String number) {
		// Matches against the tag set in bindView; a row now showing another number is left
		// unchanged.
		if(number.equals(holder.nameView.getTag()))holder.nameView.setText(name);
	}
}
