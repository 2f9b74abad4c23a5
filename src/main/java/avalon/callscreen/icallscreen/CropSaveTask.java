package avalon.callscreen.icallscreen;

/**
 * The background job of the crop screen's Done button.
 */
class CropSaveTask implements Runnable {
    final ICallCropImageActivity activity;

    CropSaveTask(ICallCropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveCrop();
    }
}
