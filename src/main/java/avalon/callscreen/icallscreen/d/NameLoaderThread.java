package avalon.callscreen.icallscreen.d;

import android.os.Handler;
import android.os.Looper;

/**
 * Looper thread whose handler receives queued name lookups.
 */
class NameLoaderThread extends Thread {

    final ContactNameLoader loader;
    Handler handler;

    NameLoaderThread(ContactNameLoader loader) {
        this.loader = loader;
    }

    public void run() {
        Looper.prepare();
        // Assigned only after Looper.prepare, so it stays null until the thread runs.
        handler = new Handler();
        Looper.loop();
    }
}
