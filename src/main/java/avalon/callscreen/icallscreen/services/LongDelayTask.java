package avalon.callscreen.icallscreen.services;

import android.os.SystemClock;

/**
 * Starts the outgoing call timer two seconds after the screen is built.
 */
class LongDelayTask implements Runnable {
    final ICallOutService service;

    LongDelayTask(ICallOutService iCallOutService) {
        this.service = iCallOutService;
    }

    @Override
    public void run() {
        this.service.callTimer.setBase(SystemClock.elapsedRealtime());
        this.service.callTimer.start();
    }
}
