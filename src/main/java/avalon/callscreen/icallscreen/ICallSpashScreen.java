/*
 * Shows the splash layout and runs LaunchMainActivityTask after 2500 ms; pressing back first
 * removes that pending task, so leaving the splash does not trigger the launch.
 */
package avalon.callscreen.icallscreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class ICallSpashScreen extends Activity {
    Handler handler;
    Runnable navigateRunnable;

    @Override
    public void onBackPressed() {
        try {
            // Removing the callback stops the delayed launch; any exception here is ignored.
            handler.removeCallbacks(navigateRunnable);
        }
        catch (Exception ex){

        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash);
        handler = new Handler();
        navigateRunnable = new LaunchMainActivityTask(ICallSpashScreen.this);
        handler.postDelayed(navigateRunnable, 2500);
    }
}
