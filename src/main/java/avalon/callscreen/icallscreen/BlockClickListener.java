package avalon.callscreen.icallscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.regex.Pattern;

import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

/**
 * Blocks or unblocks the contact's first number in the comma-joined block list that the call
 * blocker keeps, and flips the option's label.
 */
class BlockClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	BlockClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String numbers = PrefsReader.getBlockedNumbers(activity);
		boolean blocked = (numbers + ",").contains("," + activity.number + ",");
		// Removed as the call blocker's delete does; added with a leading comma as it adds.
		numbers = blocked ? numbers.replaceAll("," + Pattern.quote(activity.number) + "(?=,|$)", "") : numbers + "," + activity.number;
		SharedPreferences.Editor editor = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(AppConstants.block, numbers);
		editor.apply();
		activity.blockText.setText(blocked ? "Block this Caller" : "Unblock this Caller");
	}
}
