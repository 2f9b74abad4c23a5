package avalon.callscreen.icallscreen.d;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded photo together with the name it was requested for.
 */
public interface ImageCallback {

    void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
