/*
 * Preference click handler that opens the privacy policy activity from the settings screen.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.preference.Preference;

class RateNowClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RateNowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            this.fragment.startActivity(new Intent(this.fragment.getActivity().getApplicationContext(), ICallPrivacyPolicyActivity.class));
        } catch (Exception e) {
        }
        // Returning true marks the click handled; any exception from starting the activity is
        // swallowed above.
        return true;
    }
}
