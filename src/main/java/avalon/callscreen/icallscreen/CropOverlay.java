package avalon.callscreen.icallscreen;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Places the crop region on the image shown by the crop screen.
 */
class CropOverlay {
    final ICallCropImageActivity activity;

    CropOverlay(ICallCropImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds one region centred on the image, 4/5 of its shorter side, at the requested aspect
     * ratio (free when none was given).
     */
    void refresh() {
        RotatedBitmap bitmap = activity.rotatedBitmap;
        int width = bitmap.getRotatedWidth();
        int height = bitmap.getRotatedHeight();
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        int aspectX = activity.aspectX, aspectY = activity.aspectY;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        CropRegion region = new CropRegion(activity.regionView);
        region.initialize(activity.regionView.getUnrotatedMatrix(), new Rect(0, 0, width, height),
                new RectF(x, y, x + cropWidth, y + cropHeight), aspectX != 0 && aspectY != 0);
        activity.regionView.addItem(region);
    }

    void crop() {
        activity.handler.post(new SelectOnlyItemRunnable(this));
    }
}
