package avalon.callscreen.icallscreen.services;

import android.view.View;

/**
 * Posted half a second after the incoming screen is shown: while it still rings (Accept not yet
 * tapped) it keeps the answer and remind buttons up and the in-call buttons and timer hidden.
 */
class ShowDelayRunnable implements Runnable {
    final ICallInService service;

    ShowDelayRunnable(ICallInService iCallInService) {
        this.service = iCallInService;
    }

    @Override
    public void run() {
        if (this.service.ringingButtonsLayout.getVisibility() != View.VISIBLE) return;
        this.service.remindLayout.setVisibility(View.VISIBLE);
        this.service.activeButtonsLayout.setVisibility(View.GONE);
        this.service.functionLayout.setVisibility(View.GONE);
        this.service.callTimer.setVisibility(View.GONE);
    }
}
