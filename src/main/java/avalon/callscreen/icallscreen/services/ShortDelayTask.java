package avalon.callscreen.icallscreen.services;

/**
 * Posted one second after the outgoing screen is built, once onStartCommand has set the number.
 */
class ShortDelayTask implements Runnable {
    final ICallOutService service;

    ShortDelayTask(ICallOutService iCallOutService) {
        this.service = iCallOutService;
    }

    @Override
    public void run() {
        this.service.loadContactPhoto();
    }
}
