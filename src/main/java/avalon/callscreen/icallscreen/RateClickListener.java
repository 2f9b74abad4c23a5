/*
 * Dialog listener bound to ICallMainActivity; it ignores the dialog and the button index and acts
 * only through the activity.
 */
package avalon.callscreen.icallscreen;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateClickListener implements DialogInterface.OnClickListener {
    final ICallMainActivity activity;

    RateClickListener(ICallMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Opens this app's store page, falling back to the web page, then ends the main activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String appId = this.activity.getPackageName();
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
        }
        this.activity.finish();
    }
}
