/*
 * Draws editable crop regions over a zoomable image and keeps each region's imageMatrix in step
 * with the view's pan and zoom. Pan deltas are replayed onto every region's matrix. Zoom and
 * layout instead copy the view's unrotated matrix whole, and each change is followed by update().
 * A touch down selects the first region whose handle test is not a miss, moves feed that region
 * step deltas, and lifting zooms the view to fit it. activity must be assigned before the first
 * touch, since every touch event asks it whether a save is running.
 */
package avalon.callscreen.icallscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class CropImageView extends ZoomableImageView {

	ICallCropImageActivity activity;

	ArrayList<CropRegion> items = new ArrayList<CropRegion>();

	private int handleMode;
	private float touchDownX, touchDownY;
	private int pointerId;
	CropRegion selected;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Pans the image so a region that sticks out of the view comes back in. On each axis the
	 * near-edge overflow wins, and the far edge is used only when the near one is zero. Example:
	 * cropRect.left -20 with getLeft() 0 gives l = 20, a pan of 20. If only cropRect.right sticks
	 * out, at 1100 against getRight() 1080, l becomes -20.
	 */
	private void keepInBounds(CropRegion curItem) {
		Rect cropRect = curItem.cropRectView;

		int l = Math.max(0, getLeft() - cropRect.left);
		int r = Math.min(0, getRight() - cropRect.right);
		int u = Math.max(0, getTop() - cropRect.top);
		int d = Math.min(0, getBottom() - cropRect.bottom);

		l = (l == 0) ? r : l;
		u = (u == 0) ? d : u;

		if (l != 0 || u != 0)
			panBy(l, u);
	}

	/**
	 * The target scale makes the region fill 60% of the view along its tighter axis, never below
	 * 1. Example at scale 1 in a 1000x1500 view with a 500x500 region: min(1.2, 1.8) = 1.2, and
	 * |1.2 - 1| / 1.2 is about 0.17, which exceeds 0.1, so it animates.
	 */
	private void zoomToFit(CropRegion curItem) {
		Rect cropRect = curItem.cropRectView;

		float w = cropRect.width(), h = cropRect.height();
		float cw = this.getWidth(), ch = this.getHeight();

		float z = Math.min(cw / w * .6f, ch / h * .6f) * getScale();

		z = Math.max(1, z);
		if ((Math.abs(z - getScale()) / z) > .1) {
			float[] mid = { curItem.cropRect.centerX(),
					curItem.cropRect.centerY() };
			// cropRect is in image coordinates; mapping it through the unrotated matrix gives the
			// view point to zoom around.
			getUnrotatedMatrix().mapPoints(mid);
			animateZoomTo(z, mid[0], mid[1], 300f);
		}
		keepInBounds(curItem);
	}

	@Override
	protected void postTranslate(float dx, float dy) {
		super.postTranslate(dx, dy);
		for (CropRegion ci : items) {
			ci.imageMatrix.postTranslate(dx, dy);
			ci.update();
		}
	}

	@Override
	protected void zoomTo(float s, float focusX, float focusY) {
		super.zoomTo(s, focusX, focusY);
		for (CropRegion ci : items) {
			// Copies the full matrix rather than applying a delta, so every region matches the
			// view exactly after each zoom step.
			ci.imageMatrix.set(this.getUnrotatedMatrix());
			ci.update();
		}
	}

	public void addItem(CropRegion ci) {
		items.add(ci);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CropRegion ci : items)
			ci.draw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (displayedBitmap.getBitmap() != null) {

			Iterator<CropRegion> i = items.iterator();
			while (i.hasNext()) {
				CropRegion ci = i.next();
				ci.imageMatrix.set(this.getUnrotatedMatrix());
				ci.update();
				if (ci.isFocused()) {
					zoomToFit(ci);
				}
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the activity is saving, touches are not consumed and no region reacts.
		if (activity.isSaving())
			return false;
		else {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Regions are tested in list order, so where regions overlap the one added earlier
				// takes the touch.
				for (Iterator<CropRegion> i = items.iterator();;) {
					if (i.hasNext()) {
						CropRegion cur = i.next();
						// 1 means the touch missed this region, 32 means it is inside it
						int hmode = cur.getHandleAt(event.getX(), event.getY());
						if (hmode != 1) {
							handleMode = hmode;
							selected = cur;
							touchDownX = event.getX();
							touchDownY = event.getY();
							pointerId = event.getPointerId(event.getActionIndex());
							selected.setMode(handleMode == 32?CropAction.Move:CropAction.Grow);
							break;
						}
					} else
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (selected != null) {
					zoomToFit(selected);
					selected.setMode(CropAction.None);
				}
				selected = null;
				center();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only the pointer that started the drag moves the region. At scale 1 the image is
				// re-centered on every move, even with no selection.
				if (selected != null && event.getPointerId(event.getActionIndex()) == pointerId) {
					selected.moveHandle(handleMode, event.getX() - touchDownX,
							event.getY() - touchDownY);
					// The touch point is reset after each move, so moveHandle always gets the
					// step since the previous event, not the total since the down.
					touchDownX = event.getX();
					touchDownY = event.getY();
				}
				if (getScale() == 1f)
					center();

				break;
			}
			return true;
		}
	}

}
