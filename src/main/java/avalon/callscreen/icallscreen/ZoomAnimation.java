package avalon.callscreen.icallscreen;

import android.os.SystemClock;

/**
 * One step of ZoomableImageView.animateZoomTo: zooms by the share of the duration gone so far and
 * posts itself to the next frame until the duration is over.
 */
class ZoomAnimation implements Runnable {
    final ZoomableImageView view;
    private final float fromScale, toScale, focusX, focusY, durationMs;
    private final long startTime = SystemClock.uptimeMillis();

    ZoomAnimation(ZoomableImageView view, float fromScale, float toScale, float focusX, float focusY,
                  float durationMs) {
        this.view = view;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        float elapsed = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
        view.zoomTo(fromScale + (toScale - fromScale) * elapsed / durationMs, focusX, focusY);
        if (elapsed < durationMs) {
            view.postOnAnimation(this);
        }
    }
}
