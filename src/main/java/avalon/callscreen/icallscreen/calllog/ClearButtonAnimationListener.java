/*
 * Ends the delete button's slide-out in KeypadFragment by hiding it. The button slides back in
 * from the right when the captured text is not empty.
 */
package avalon.callscreen.icallscreen.calllog;

import android.view.View;
import android.view.animation.Animation;

class ClearButtonAnimationListener  implements Animation.AnimationListener {

	final KeypadFragment fragment;
	private final CharSequence queryText;

	ClearButtonAnimationListener(KeypadFragment fragment,
			CharSequence s) {
		this.fragment = fragment;
		this.queryText = s;
	}

	public void onAnimationEnd(Animation animation) {
		// Hidden first, so the button stays GONE unless the captured text has characters when the
		// slide-out ends.
		fragment.cancelButton.setVisibility(View.GONE);
		if (queryText.length() > 0) {
			fragment.cancelButton.setVisibility(View.VISIBLE);
			fragment.cancelButton.startAnimation(fragment.slideInRight);

		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
