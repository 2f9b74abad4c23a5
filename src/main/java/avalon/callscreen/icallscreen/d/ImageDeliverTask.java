/*
 * Final step of a photo request, run on the loader's handler thread.
 */
package avalon.callscreen.icallscreen.d;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

class ImageDeliverTask implements Runnable {

    private final ImageCallback callback;
    private final String lookupKey;
    final ContactImageTask loadTask;
    private final Drawable photo;
    ImageDeliverTask(
            ContactImageTask loadTask, String lookupKey, Drawable photo,
            ImageCallback callback) {
        this.loadTask = loadTask;
        this.lookupKey = lookupKey;
        this.photo = photo;
        this.callback = callback;
    }

    public void run() {
        // Caching before the callback means a callback that calls loadImage again for this key
        // gets a hit. A placeholder result is cached too, so that key is not queried again while
        // the reference holds.
        loadTask.loader.cache.put(lookupKey, new SoftReference<Drawable>(
                photo));
        callback.onImageLoaded(photo, lookupKey);
    }
}
