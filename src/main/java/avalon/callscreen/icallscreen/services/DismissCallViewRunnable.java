package avalon.callscreen.icallscreen.services;

/**
 * Fills in the caller one second after the after-call screen is built, once onStartCommand has
 * stored the extras; the screen itself stays until the user leaves it.
 */
class DismissCallViewRunnable implements Runnable {
    final ICallCallBackService service;

    DismissCallViewRunnable(ICallCallBackService iCallCallBackService) {
        this.service = iCallCallBackService;
    }

    @Override
    public void run() {
        if (this.service.contactName == null) {
            this.service.contactNameView.setText("Unknown");
        } else {
            this.service.contactNameView.setText(this.service.contactName);
        }
        this.service.contactNumberView.setText(this.service.contactNumber);
    }
}
