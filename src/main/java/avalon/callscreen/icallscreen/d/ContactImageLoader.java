/*
 * Loads contact photos by lookup key on a background HandlerThread and keeps them in a
 * soft-reference cache. On a miss, loadImage queues a ContactImageTask and returns the placeholder
 * at once. That task calls lookupContactPhoto and posts an ImageDeliverTask to this object's
 * handler, which fills the cache and delivers the real photo through ImageCallback.
 */
package avalon.callscreen.icallscreen.d;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ContactImageLoader {

    /**
     * Uses the constructing thread's looper, so cache writes and callbacks run there; constructing
     * the loader on a thread without a looper throws.
     */
    final Handler handler = new Handler();
    final HashMap<String, SoftReference<Drawable>> cache
            = new HashMap<String, SoftReference<Drawable>>(256);
    private final ImageLoaderThread loaderThread = new ImageLoaderThread(this);
    private final Context context;
    private final Drawable placeholder;
    public ContactImageLoader(Context context, Drawable placeholder) {
        this.context = context;
        this.placeholder = placeholder;
        loaderThread.start();
    }
    /**
     * Runs on the loader thread. The key is appended to the contacts lookup URI; no match or no
     * photo gives the placeholder.
     */
    final Drawable lookupContactPhoto(String lookupKey) {
        Drawable photo;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        // Resolves the key to the contact's current URI, or null when no contact matches.
        uri = ContactsContract.Contacts.lookupContact(cr, uri);
        if (uri == null) {
            return placeholder;
        }
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
        if (input != null) {
            photo = Drawable.createFromStream(input, "contact_image");
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            photo = placeholder;
        }
        return photo;
    }

    public Drawable loadImage(String lookupKey, ImageCallback callback) {
        Drawable image = null;
        SoftReference<Drawable> imgRef = cache.get(lookupKey);
        if (imgRef != null) {
            image = imgRef.get();
        }
        if (image == null) {
            // Reached for a key never loaded or a reference the collector cleared. Front-of-queue
            // posting runs the newest request first, and repeated misses for one key each queue
            // their own task.
            loaderThread.handler.postAtFrontOfQueue(
                    new ContactImageTask(this, lookupKey, callback));
            image = placeholder;
        }
        return image;
    }
}
