/*
 * Runnable that unregisters its ProgressTaskRunner from the activity and then dismisses that
 * runner's progress dialog.
 */
package avalon.callscreen.icallscreen;

class DismissDialogTask implements Runnable {
    final ProgressTaskRunner task;

    DismissDialogTask(ProgressTaskRunner progressTaskRunner) {
        this.task = progressTaskRunner;
    }

    @Override
    public void run() {
        this.task.activity.removeProgressListener(this.task);
        // The dismiss step is skipped when the dialog has no window.
        if (this.task.progressDialog.getWindow() != null) {
            this.task.progressDialog.dismiss();
        }
    }
}
