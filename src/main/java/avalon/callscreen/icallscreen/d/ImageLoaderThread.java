package avalon.callscreen.icallscreen.d;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Looper thread whose handler receives queued lookup tasks.
 */
class ImageLoaderThread extends HandlerThread {

    final ContactImageLoader loader;
    Handler handler;

    ImageLoaderThread(ContactImageLoader loader) {
        super("ImageLoaderThread");
        this.loader = loader;
    }

    /**
     * Starts the looper and makes the handler before any lookup can be queued on it.
     */
    @Override
    public synchronized void start() {
        super.start();
        handler = new Handler(getLooper());
    }
}
