/*
 * Runnable that opens the main activity and finishes the splash screen, so pressing back from the
 * main screen does not return to the splash.
 */
package avalon.callscreen.icallscreen;

import android.content.Intent;

class LaunchMainActivityTask implements Runnable {
    final ICallSpashScreen splashScreen;

    LaunchMainActivityTask(ICallSpashScreen iCallSpashScreen) {
        this.splashScreen = iCallSpashScreen;
    }

    @Override
    public void run() {
        this.splashScreen.startActivity(new Intent(this.splashScreen, ICallMainActivity.class));
        this.splashScreen.finish();
    }
}
