/*
 * Background step of a photo request: run executes on the loader thread, fetches the photo through
 * lookupContactPhoto, then posts an ImageDeliverTask carrying the key, photo and callback to the
 * loader's handler.
 */
package avalon.callscreen.icallscreen.d;

import android.graphics.drawable.Drawable;

class ContactImageTask implements Runnable {

    private final ImageCallback callback;
    private final String lookupKey;
    final ContactImageLoader loader;

    ContactImageTask(
            ContactImageLoader loader, String lookupKey, ImageCallback callback) {
        this.loader = loader;
        this.lookupKey = lookupKey;
        this.callback = callback;
    }

    public void run() {
        Drawable image = loader.lookupContactPhoto(lookupKey);
        loader.handler.post(
                new ImageDeliverTask(this, lookupKey, image, callback));
    }
}
