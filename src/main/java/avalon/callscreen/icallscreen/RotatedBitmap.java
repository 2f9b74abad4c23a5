/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated size plus a matrix that turns
 * the bitmap about its centre into that size.
 */
package avalon.callscreen.icallscreen;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor reduces rotation mod 360, so 450 becomes 90; setRotation stores its
        // value as given.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Matrix createRotationMatrix() {
        Matrix matrix = new Matrix();
        if (!(this.bitmap == null || this.rotation == 0)) {
            // Example: a 400x300 bitmap at 90 degrees is shifted by (-200, -150), rotated, then
            // shifted by (150, 200), filling a 300x400 area.
            matrix.preTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap.getHeight() / 2));
            matrix.postRotate(this.rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public boolean isSidewaysRotation() {
        // True for odd multiples of 90, including -90, since -90 / 90 is -1 and -1 % 2 is -1.
        return (this.rotation / 90) % 2 != 0;
    }

    public int getRotatedHeight() {
        if (this.bitmap == null) {
            return 0;
        }
        return isSidewaysRotation() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public int getRotatedWidth() {
        if (this.bitmap == null) {
            return 0;
        }
        return isSidewaysRotation() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
