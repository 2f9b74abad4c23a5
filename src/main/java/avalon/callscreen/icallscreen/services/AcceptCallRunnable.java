package avalon.callscreen.icallscreen.services;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Answers the ringing call before API 22 by a headset-hook press and release, sent as media
 * button broadcasts; runs on its own thread.
 */
class AcceptCallRunnable implements Runnable {
    final ICallInService service;

    AcceptCallRunnable(ICallInService iCallInService) {
        this.service = iCallInService;
    }

    @Override
    public void run() {
        Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        this.service.sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");

        Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        this.service.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
    }
}
