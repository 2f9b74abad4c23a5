package avalon.callscreen.icallscreen.d;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Runs on the loader's owning thread: caches the photo, then tells the caller.
 */
class ImageDeliverTask implements Runnable {

    private final ImageCallback callback;
    private final String contactName;
    final ContactImageTask loadTask;
    private final Drawable photo;
    ImageDeliverTask(
            ContactImageTask loadTask, String name, Drawable photo,
            ImageCallback callback) {
        this.loadTask = loadTask;
        contactName = name;
        this.photo = photo;
        this.callback = callback;
    }

    public void run() {
        // Cached before the callback so a repeat request made inside the callback hits the cache.
        loadTask.loader.cache.put(contactName, new SoftReference<Drawable>(
                photo));
        callback.onImageLoaded(photo, contactName);
    }
}
