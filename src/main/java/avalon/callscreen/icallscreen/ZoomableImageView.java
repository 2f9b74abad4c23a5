package avalon.callscreen.icallscreen;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a RotatedBitmap through a matrix: baseMatrix rotates the bitmap and fits
 * it into the view, suppMatrix adds the user's zoom and pan on top.
 */
public class ZoomableImageView extends ImageView {

    RotatedBitmap displayedBitmap = new RotatedBitmap(null, 0);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageRotatedBitmap(RotatedBitmap bitmap) {
        displayedBitmap = bitmap;
        setImageBitmap(bitmap.getBitmap());
        suppMatrix.reset();
        getProperBaseMatrix(bitmap, baseMatrix, true);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view's size, so it is rebuilt on every layout.
        if (displayedBitmap.getBitmap() != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Fits the rotated bitmap into the view (enlarging at most 3 times) and centres it.
     */
    private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth(), viewHeight = getHeight();
        float w = bitmap.getRotatedWidth(), h = bitmap.getRotatedHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / w, 3f), Math.min(viewHeight / h, 3f));
        if (includeRotation) {
            matrix.postConcat(bitmap.createRotationMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Maps the rotated image's coordinates into the view without the rotation itself.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        getProperBaseMatrix(displayedBitmap, unrotated, false);
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale around the focus point, capped at four times the zoom that shows the image
     * pixel for pixel (at least 1).
     */
    protected void zoomTo(float scale, float focusX, float focusY) {
        float maxZoom = Math.max(1f, 4 * Math.max(displayedBitmap.getRotatedWidth() / (float) getWidth(),
                displayedBitmap.getRotatedHeight() / (float) getHeight()));
        scale = Math.min(scale, maxZoom);
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    public void animateZoomTo(float scale, float focusX, float focusY, float durationMs) {
        postOnAnimation(new ZoomAnimation(this, getScale(), scale, focusX, focusY, durationMs));
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Centres an image smaller than the view and pulls a larger one back to the view's edges.
     */
    protected void center() {
        if (displayedBitmap.getBitmap() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, displayedBitmap.getBitmap().getWidth(),
                displayedBitmap.getBitmap().getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0, deltaY = 0;
        int viewWidth = getWidth(), viewHeight = getHeight();
        if (rect.height() < viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() < viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }
}
