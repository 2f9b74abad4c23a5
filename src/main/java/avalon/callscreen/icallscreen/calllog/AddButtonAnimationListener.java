/*
 * Ends the add button's slide-out in KeypadFragment by hiding the button. It then slides the
 * button back in if the captured text still has characters.
 */
package avalon.callscreen.icallscreen.calllog;

import android.view.View;
import android.view.animation.Animation;

class AddButtonAnimationListener implements Animation.AnimationListener {

	final KeypadFragment fragment;
	private final CharSequence queryText;
	
	AddButtonAnimationListener (KeypadFragment fragment, CharSequence s) {
		this.fragment = fragment;
		this.queryText = s;
	}
	
	public void onAnimationEnd(Animation animation) {
		  fragment.addButton.setVisibility(View.GONE);
		  // The text is captured when onTextChanged attaches this listener, so an empty value
		  // keeps the button GONE.
		  if (queryText.length() > 0) {
				fragment.addButton.setVisibility(View.VISIBLE);
				fragment.addButton.startAnimation(fragment.slideInLeft);
		  }
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
