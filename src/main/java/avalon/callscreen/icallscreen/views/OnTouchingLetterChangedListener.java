package avalon.callscreen.icallscreen.views;

/**
 * Told which letter of the side bar is under the finger.
 */
public interface OnTouchingLetterChangedListener {
	void onTouchingLetterChanged(String letter);
}
