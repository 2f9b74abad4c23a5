/*
 * Click handler that forwards a tap on its view to the privacy policy activity's back handling, so
 * it acts like the system back key.
 */
package avalon.callscreen.icallscreen;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ICallPrivacyPolicyActivity activity;

    BackClickListener(ICallPrivacyPolicyActivity iCallPrivacyPolicyActivity) {
        this.activity = iCallPrivacyPolicyActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
