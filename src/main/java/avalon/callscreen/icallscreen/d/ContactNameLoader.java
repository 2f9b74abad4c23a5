/*
 * Resolves phone numbers to contact display names on a background HandlerThread and caches the
 * results as soft references, with the same request and delivery steps as the photo loader.
 * getDisplayName returns a cached name, or queues a NameLookupTask and returns lastName in the
 * meantime. lastName starts as initialName and is overwritten by each completed lookup, so a miss
 * shows the most recently resolved name until the callback brings the right one.
 */
package avalon.callscreen.icallscreen.d;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ContactNameLoader {

    final Handler handler = new Handler();
    private final NameLoaderThread thread = new NameLoaderThread(this);
    final HashMap<String, SoftReference<String>> cache
            = new HashMap<String, SoftReference<String>>(256);
    private final Context context;
    /**
     * Written on the loader thread and read by the caller of getDisplayName; volatile makes each
     * write visible across the two threads.
     */
    private volatile String lastName;

    public ContactNameLoader(Context context, String initialName) {
        this.context = context;
        lastName = initialName;
        thread.start();
    }

    final String lookupName(String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Call phone permission is not granted", Toast.LENGTH_SHORT).show();
            // Without the permission the query would throw, so the last name is kept. The context
            // must be an Activity for this cast.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 111);
            return lastName;
        }
        // The number is URI-encoded so characters such as + or # stay inside one path segment of
        // the filter URI.
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            // Only the first matching row's display name is used; no row, or a null cursor, yields
            // Unknown, which also becomes lastName.
            if (cur != null && cur.moveToFirst()) {
                lastName = cur.getString(0);
            } else {
                lastName = "Unknown";
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return lastName;
    }

    public String getDisplayName(String number, NameCallback callback) {
        String name = null;
        SoftReference<String> nameRef = cache.get(number);
        if (nameRef != null) {
            name = nameRef.get();
        }
        if (name == null) {
            thread.handler.postAtFrontOfQueue(
                    new NameLookupTask(this, number, callback));
            name = lastName;
        }
        return name;
    }
}
