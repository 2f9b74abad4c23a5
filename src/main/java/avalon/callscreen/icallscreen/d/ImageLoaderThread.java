package avalon.callscreen.icallscreen.d;

import android.os.Handler;
import android.os.Looper;

/**
 * Looper thread whose handler receives queued lookup tasks.
 */
class ImageLoaderThread extends Thread {

    final ContactImageLoader loader;
    Handler handler;

    ImageLoaderThread(ContactImageLoader loader) {
        this.loader = loader;
    }

    public void run() {
        Looper.prepare();
        // Assigned only after Looper.prepare, so it stays null until this thread has started
        // running.
        handler = new Handler();
        Looper.loop();
    }
}
