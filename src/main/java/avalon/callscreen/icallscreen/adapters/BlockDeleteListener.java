package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.regex.Pattern;

import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

/**
 * Deletes one blocked number both in storage and in the shown list.
 */
class BlockDeleteListener implements View.OnClickListener{

	final BlockedListAdapter adapter;
	private final int position;
	
	BlockDeleteListener(BlockedListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	// Removes the number from the stored block list and from the adapter
	@Override
	public void onClick(View v) {
		String numbers = PrefsReader.getBlockedNumbers(adapter.context);
		// Removes every entry that is exactly this number, with its leading comma; a longer number
		// that contains it stays.
		numbers = numbers.replaceAll("," + Pattern.quote(adapter.items.get(position).getNumber()) + "(?=,|$)", "");
		SharedPreferences prefs = adapter.context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppConstants.block, numbers);
		// apply writes asynchronously; the adapter is updated without waiting.
		editor.apply();
		
		// Uses the position captured at bind time; it is valid only while the rows have been
		// rebound since the last removal.
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
		
	}

}
