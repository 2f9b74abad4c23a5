package avalon.callscreen.icallscreen.d;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Looper thread whose handler receives queued name lookups.
 */
class NameLoaderThread extends HandlerThread {

    final ContactNameLoader loader;
    Handler handler;

    NameLoaderThread(ContactNameLoader loader) {
        super("NameLoaderThread");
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
