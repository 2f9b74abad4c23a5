/*
 * Preference click handler that opens the rounded-corner activity through the application context
 * of the fragment's activity and reports the click as handled.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.preference.Preference;

class RoundCornerSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RoundCornerSettingsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity().getApplicationContext(), ICallRoundCornerActivity.class));
        return true;
    }
}
