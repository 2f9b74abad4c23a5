package avalon.callscreen.icallscreen.services;

/**
 * Posted one second after the incoming screen is built, once onStartCommand has set the number.
 */
class InitDelayRunnable implements Runnable {
    final ICallInService service;

    InitDelayRunnable(ICallInService iCallInService) {
        this.service = iCallInService;
    }

    @Override
    public void run() {
        this.service.loadContactPhoto();
    }
}
