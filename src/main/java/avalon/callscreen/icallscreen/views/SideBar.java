/*
 * Draws the 27 labels of letters in equal rows that scale with the view's size, and maps each down
 * or move touch to the row under the finger, passing that row's label to the listener when one is
 * set.
 */
package avalon.callscreen.icallscreen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter strip beside a contact list: "#" and A to Z drawn down its height. Touching or moving
 * over it tells the listener the letter under the finger.
 */
public class SideBar extends View {

	private static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.parseColor("#191d35"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: height 540 gives rows 20 high, so the text size is the smaller of 16 and 80% of
		// the width.
		float rowHeight = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			// The baseline sits a fifth of a row above the row's bottom, e.g. at 16 for row 0 when
			// rows are 20 high.
			canvas.drawText(letters[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The height check skips touches before layout, when the height is still 0.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getHeight() > 0) {
			// Example: y 45 on height 540 gives 45 / 540 * 27 = 2.25, truncated to 2, so "B"; a y
			// at or below the bottom gives 27 or more and reports nothing.
			int index = (int) (event.getY() / getHeight() * letters.length);
			if (listener != null && index >= 0 && index < letters.length)
				listener.onTouchingLetterChanged(letters[index]);
		}
		// Returning true for every action keeps the gesture's later move events coming to this
		// view.
		return true;
	}
}
