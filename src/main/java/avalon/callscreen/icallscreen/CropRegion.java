/*
 * Holds a crop rectangle in image space and draws it over a host view, with a dimmed surround, a
 * border, an optional thirds grid, an optional inscribed circle and edge handles. initialize must
 * run before anything else, because it stores the image-to-view matrix, the image bounds and the
 * starting crop that every other method reads. cropRect is the rectangle that gets edited;
 * cropRectView is its rounded view-space copy, rebuilt through imageMatrix after each move or
 * resize and read by draw. getHandleAt reports which edges lie near a view point. moveHandle turns
 * view-space drag deltas into image units, then moves or resizes the rectangle while keeping it
 * inside imageBounds.
 */
package avalon.callscreen.icallscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

class CropRegion {
    private final Paint dimPaint = new Paint();
    /**
     * Stored by reference from initialize and edited in place, so whoever passed that RectF sees
     * every move and resize.
     */
    RectF cropRect;
    /**
     * cropRect mapped through imageMatrix and rounded; initialize, update, moveCropWindow and
     * resizeCropWindow recompute it.
     */
    Rect cropRectView;
    /**
     * A copy of the matrix given to initialize, so later changes to the caller's matrix do not
     * shift this region until initialize runs again.
     */
    Matrix imageMatrix;
    private RectF imageBounds;
    private boolean showGuidelines;
    private boolean showCircle;
    private int borderColor;
    private boolean fixAspectRatio;
    /**
     * Width over height of the starting crop; resizeCropWindow uses it only when fixAspectRatio is
     * set.
     */
    private float aspectRatio;
    /**
     * Radius of each handle circle, also used as the extra margin invalidated around a moved
     * window.
     */
    private float cornerSize;
    private float borderWidth;
    private boolean focused;
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    /**
     * With GuidelineMode.Changing, handles are drawn only while this is Grow.
     */
    private CropAction handleMode = CropAction.None;
    private GuidelineMode guidelineMode = GuidelineMode.Changing;

    private View view;

    public CropRegion(View view) {
        this.view = view;
        loadStyleAttributes(view.getContext());
    }

    private void loadStyleAttributes(Context context) {
        TypedValue outValue = new TypedValue();
        // Styleable values are read by index: 0 border colour, 1 guidelines, 2 circle, 3 guideline
        // mode; the mode value indexes GuidelineMode.values() directly, so it must stay within
        // that enum's range.
        context.getTheme().resolveAttribute(R.attr.cropImageStyle, outValue, true);
        TypedArray a = context.obtainStyledAttributes(outValue.resourceId, R.styleable.CropImageView);
        try {
            showGuidelines = a.getBoolean(1, false);
            showCircle = a.getBoolean(2, false);
            borderColor = a.getColor(0, 0xFF33B5E5);
            guidelineMode = GuidelineMode.values()[a.getInt(3, 0)];
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    /**
     * Scales by screen density; at density 2.0, 12 dp gives 24 px.
     */
    private float dpToPx(float dp) {
        return view.getResources().getDisplayMetrics().density * dp;
    }


    /**
     * Used when clipping is refused: it dims four bands (full width above and below, then left and
     * right strips between top and bottom) so they don't overlap and the window stays clear.
     */
    private void drawDimmedArea(Canvas canvas) {
        canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), cropRectView.top, dimPaint);
        canvas.drawRect(0.0f, cropRectView.bottom, canvas.getWidth(), canvas.getHeight(), dimPaint);
        canvas.drawRect(0.0f, cropRectView.top, cropRectView.left, cropRectView.bottom, dimPaint);
        canvas.drawRect(cropRectView.right, cropRectView.top, canvas.getWidth(), cropRectView.bottom, dimPaint);
    }

    /**
     * Maps a copy so cropRect itself keeps its image-space values, then rounds each edge; a left
     * of 10.4 becomes 10 and a right of 99.5 becomes 100.
     */
    private Rect getDisplayRect() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        imageMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    @SuppressLint("NewApi")
    private boolean canUseClipPath(Canvas canvas) {
        // Clip paths are refused on API 17; on API 14 and 15 they are allowed only on a canvas
        // without hardware acceleration; every other level allows them.
        if (Build.VERSION.SDK_INT == 17)
            return false;
        else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 15)
            return !canvas.isHardwareAccelerated();
        else return true;
    }

    /**
     * Handles sit at the midpoint of each edge, not at the corners; integer division puts the
     * midpoint of an odd span half a pixel toward the left or top.
     */
    private void drawHandles(Canvas canvas) {
        int middleHorizontal = cropRectView.left + (cropRectView.right - cropRectView.left) / 2;
        int middleVertical = cropRectView.top + (cropRectView.bottom - cropRectView.top) / 2;
        canvas.drawCircle(cropRectView.left, middleVertical, cornerSize, handlePaint);
        canvas.drawCircle(middleHorizontal, cropRectView.top, cornerSize, handlePaint);
        canvas.drawCircle(cropRectView.right, middleVertical, cornerSize, handlePaint);
        canvas.drawCircle(middleHorizontal, cropRectView.bottom, cornerSize, handlePaint);
    }

    private void drawGridLines(Canvas canvas) {
        // Grid and circle share borderPaint with the border, so they switch it to a 1 px stroke
        // after draw has stroked the border at borderWidth.
        borderPaint.setStrokeWidth(1.0f);
        // The division is done on ints before widening, so a width of 100 gives w = 33, lines at
        // 33 and 66, and a last cell 34 wide.
        float w = (cropRectView.right - cropRectView.left) / 3;
        float h = (cropRectView.bottom - cropRectView.top) / 3;
        canvas.drawLine(cropRectView.left + w, cropRectView.top, cropRectView.left + w, cropRectView.bottom, borderPaint);
        canvas.drawLine(cropRectView.left + w * 2, cropRectView.top, cropRectView.left + w * 2, cropRectView.bottom, borderPaint);
        canvas.drawLine(cropRectView.left, cropRectView.top + h, cropRectView.right, cropRectView.top + h, borderPaint);
        canvas.drawLine(cropRectView.left, cropRectView.top + h * 2, cropRectView.right, cropRectView.top + h * 2, borderPaint);
    }

    private void drawCircleBorder(Canvas canvas) {
        borderPaint.setStrokeWidth(1.0f);
        // The oval is inscribed in the crop window, so it is a circle only when the window is
        // square.
        RectF rect = new RectF(cropRectView);
        canvas.drawOval(rect, borderPaint);
    }

    // Handle flags: 1 none, 2 left, 4 right, 8 top, 16 bottom, 32 inside (move)
    public int getHandleAt(float x, float y) {
        int result = 0;
        Rect r = getDisplayRect();
        // An edge matches only if the point also lies within 20 px of the rectangle's span along
        // the other axis, so a touch far past a corner matches no edge.
        boolean havingHorizontalHandles = y >= r.top - 20 && y < r.bottom + 20;
        boolean havingVerticalHandles = x >= r.left - 20 && x < r.right + 20;
        // Both branches set bit 1, so it is always present and the left edge adds 2; with left
        // 100, top 50 and bottom 200, a touch at (110, 120) gives 1|2 = 3.
        if (Math.abs(r.left - x) < 20 && havingHorizontalHandles)
            result = result | 1 | 2;
        else
            result = result | 1;

        if (Math.abs(r.right - x) < 20 && havingHorizontalHandles)
            result = result | 4;

        if (Math.abs(r.top - y) < 20 && havingVerticalHandles)
            result = result | 8;

        if (Math.abs(r.bottom - y) < 20 && havingVerticalHandles)
            result = result | 16;

        // Becomes 32 (move) only when no edge bit joined the constant 1 and the point is inside; a
        // touch near both left and top gives 1|2|8 = 11 instead.
        if (result == 1 && r.contains((int) x, (int) y))
            result = 32;

        return result;
    }

    /**
     * Multiplies every edge by the same factor and truncates toward zero; with factor 2.0, a left
     * of 10.7 becomes 21.
     */
    public Rect getScaledCropRect(float scaleWidth) {
        return new Rect((int) (cropRect.left * scaleWidth), (int) (cropRect.top * scaleWidth), (int) (cropRect.right * scaleWidth), (int) (cropRect.bottom * scaleWidth));
    }

    /**
     * Recomputes the view-space copy without invalidating, for use after imageMatrix or cropRect
     * has been changed directly.
     */
    public void update() {
        cropRectView = getDisplayRect();
    }

    void moveHandle(int handle, float x, float y) {
        Rect r = getDisplayRect();
        // The image-to-view size ratio converts view pixels to image units; a crop 400 wide that
        // shows 200 wide gives a widthScale of 2.
        float widthScale = cropRect.width() / r.width();
        float heightScale = cropRect.height() / r.height();
        if (handle == 32) {
            moveCropWindow(widthScale * x, heightScale * y);
        } else {
            // An axis with no grabbed edge gets 0, and left and top deltas are negated so that
            // dragging outward grows the window; dragging the left handle by -10 view px at scale
            // 2 gives +20, which resizeCropWindow adds to both the left and the right side.
            x = ((handle & (2 | 4)) == 0 ? 0 : x) * widthScale *
                    ((handle & 2) != 0 ? -1 : 1);
            y = ((handle & (8 | 16)) == 0 ? 0 : y) * heightScale *
                    ((handle & 8) != 0 ? -1 : 1);
            resizeCropWindow(x, y);
        }
    }

    /**
     * Unfocused, only a black border is drawn; focused, everything outside the window is dimmed by
     * clipping the window out or by four bands, and then the border, grid, circle and handles are
     * drawn.
     */
    protected void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        borderPaint.setStrokeWidth(borderWidth);
        if (!isFocused()) {
            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(cropRectView, borderPaint);
        } else {
            Rect r = new Rect();
            view.getDrawingRect(r);
            path.addRect(new RectF(cropRectView), Path.Direction.CW);
            borderPaint.setColor(borderColor);
            if (canUseClipPath(canvas)) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(r, dimPaint);
            } else {
                drawDimmedArea(canvas);
            }
            // Restoring drops the DIFFERENCE clip first, otherwise the half of the border stroke
            // that lies inside the window would be clipped away.
            canvas.restore();
            canvas.drawPath(path, borderPaint);
            if (showGuidelines) {
                drawGridLines(canvas);
            }
            if (showCircle) {
                drawCircleBorder(canvas);
            }
            // Handles show in Always mode, or in Changing mode only while the current action is
            // Grow.
            if (guidelineMode == GuidelineMode.Always || (guidelineMode == GuidelineMode.Changing && handleMode == CropAction.Grow)) {
                drawHandles(canvas);
            }
        }
    }

    /**
     * Keeps the crop RectF itself but copies the matrix and image bounds, then derives the locked
     * ratio and the view rectangle from them.
     */
    public void initialize(Matrix matrix, Rect initialImageRect, RectF initialCrop, boolean fixedAspectRatio) {

        imageMatrix = new Matrix(matrix);
        cropRect = initialCrop;
        imageBounds = new RectF(initialImageRect);
        fixAspectRatio = fixedAspectRatio;
        // A 300 by 200 starting crop gives a locked ratio of 1.5.
        aspectRatio = cropRect.width() / cropRect.height();
        cropRectView = getDisplayRect();

        // Translucent grey, alpha 125 out of 255.
        dimPaint.setARGB(125, 50, 50, 50);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderWidth = dpToPx(2.0f);

        // Handles take the border colour read from the theme in the constructor.
        handlePaint.setColor(borderColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        cornerSize = dpToPx(12);
        handleMode = CropAction.None;

    }

    /**
     * Invalidates only on an actual change, because whether handles are drawn depends on the mode.
     */
    public void setMode(CropAction mode) {
        if (mode != handleMode) {
            handleMode = mode;
            view.invalidate();
        }
    }

    public void setFocused(boolean focus) {
        focused = focus;
    }

    /**
     * Translates the rectangle, then shifts it back inside imageBounds: the first correction
     * pushes right or down past a crossed left or top, the second pushes left or up past a crossed
     * right or bottom. With bounds 0..500, a crop at 450..520 shifts by -20 to 430..500; on a crop
     * larger than the bounds the second shift wins.
     */
    void moveCropWindow(float dx, float dy) {
        Rect previousCropWindowRect = new Rect(cropRectView);
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageBounds.left - cropRect.left),
                Math.max(0, imageBounds.top - cropRect.top));

        cropRect.offset(Math.min(0, imageBounds.right - cropRect.right),
                Math.min(0, imageBounds.bottom - cropRect.bottom));
        cropRectView = getDisplayRect();
        // The old and new windows are unioned and grown by the handle radius, so handle circles at
        // both positions get repainted.
        previousCropWindowRect.union(cropRectView);
        previousCropWindowRect.inset(-(int) cornerSize, -(int) cornerSize);
        view.invalidate(previousCropWindowRect);
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * Deltas grow each side, so the rectangle resizes about its centre; with a fixed ratio the
     * axis that moved drives the other, and dx 15 at ratio 1.5 gives dy 10.
     */
    void resizeCropWindow(float dx, float dy) {
        if (fixAspectRatio) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF tempRect = new RectF(cropRect);
        // Because growth applies to both sides, it is capped at half the spare room; a width of
        // 400 inside bounds 500 wide caps dx at 50, and a fixed ratio then recomputes dy from that
        // cap.
        if (dx > 0 && tempRect.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - tempRect.width()) / 2;
            if (fixAspectRatio)
                dy = dx / aspectRatio;

        }
        if (dy > 0 && tempRect.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - tempRect.height()) / 2;
            if (fixAspectRatio)
                dx = dy * aspectRatio;
        }
        // A negative inset grows each side by dx and dy; negative deltas shrink the window.
        tempRect.inset(-dx, -dy);

        // Keep the crop window at least 25px wide and high
        if (tempRect.width() < 25.0f) {
            tempRect.inset(-(25.0f - tempRect.width()) / 2, 0);
        }

        // With a fixed ratio the minimum height is 25 divided by the ratio (about 16.7 at 1.5),
        // which matches the 25 px width floor at the locked shape.
        float heightCheck = fixAspectRatio ? 25.0f / aspectRatio : 25.0f;
        if (tempRect.height() < heightCheck) {
            tempRect.inset(0, -(heightCheck - tempRect.height()) / 2);
        }

        // Shifts the rectangle back inside the bounds on each axis without resizing it; the left
        // and top checks win when both sides overflow.
        if (tempRect.left < imageBounds.left) {
            tempRect.offset(imageBounds.left - tempRect.left, 0);
        } else if (tempRect.right > imageBounds.right) {
            tempRect.offset(-(tempRect.right - imageBounds.right), 0);
        }

        if (tempRect.top < imageBounds.top) {
            tempRect.offset(0f, imageBounds.top - tempRect.top);
        } else if (tempRect.bottom > imageBounds.bottom) {
            tempRect.offset(0f, -(tempRect.bottom - imageBounds.bottom));
        }
        // Edits cropRect in place, so the RectF passed to initialize sees the new size.
        cropRect.set(tempRect);
        cropRectView = getDisplayRect();
        view.invalidate();
    }
}
