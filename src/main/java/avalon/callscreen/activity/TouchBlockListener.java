/*
 * Blocks swiping in the welcome pager, so slides change only through the next and skip buttons.
 */
package avalon.callscreen.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final ICallWelcomeActivity activity;

    TouchBlockListener(ICallWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch so slides cannot be swiped.
        return true;
    }
}
