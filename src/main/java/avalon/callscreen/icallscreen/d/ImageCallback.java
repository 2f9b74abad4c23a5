package avalon.callscreen.icallscreen.d;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded photo together with the lookup key it was requested for.
 */
public interface ImageCallback {

    void onImageLoaded(Drawable imageDrawable, String lookupKey);
}
