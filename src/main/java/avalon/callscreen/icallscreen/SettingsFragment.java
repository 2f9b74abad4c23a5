/*
 * Settings screen built from R.xml.settings on the shared preferences file named by
 * AppConstants.prefsName, with click handlers for the rate and rounded-corner entries.
 */
package avalon.callscreen.icallscreen;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import avalon.callscreen.icallscreen.d.AppConstants;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name and mode must be set before addPreferencesFromResource, or the entries
        // bind to the default preferences file.
        getPreferenceManager().setSharedPreferencesName(AppConstants.prefsName);
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.settings);
        // findPreference returns null for a key missing from the XML, which would throw here.
        findPreference("ratenow").setOnPreferenceClickListener(new RateNowClickListener(this));
        findPreference("PrefRoundCorner").setOnPreferenceClickListener(new RoundCornerSettingsClickListener(this));
    }
}
