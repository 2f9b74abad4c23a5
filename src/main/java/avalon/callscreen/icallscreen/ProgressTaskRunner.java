/*
 * Runs a task on a worker thread while a progress dialog shows, and follows the activity's
 * lifecycle as a registered listener so the dialog hides, reappears and goes away with it.
 */
package avalon.callscreen.icallscreen;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressTaskRunner extends ProgressListener implements Runnable {
    final ProgressActivity activity;
    private final Handler handler;
    final ProgressDialog progressDialog;
    private final Runnable task;
    private final Runnable dismissRunnable = new DismissDialogTask(this);

    public ProgressTaskRunner(ProgressActivity activity, Runnable task, ProgressDialog progressDialog, Handler handler) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.task = task;
        // Registered at construction; DismissDialogTask unregisters it once the work ends.
        this.activity.addProgressListener(this);
        this.handler = handler;
    }

    @Override
    public void onActivityDestroyed(ProgressActivity sender) {
        // If the activity is destroyed first, dismissal runs at once and the pending post is
        // dropped so it does not run a second time.
        this.dismissRunnable.run();
        this.handler.removeCallbacks(this.dismissRunnable);
    }

    @Override
    public void onActivityStopped(ProgressActivity sender) {
        // hide keeps the dialog alive so onActivityStarted can show it again.
        this.progressDialog.hide();
    }

    @Override
    public void onActivityStarted(ProgressActivity sender) {
        this.progressDialog.show();
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } finally {
            // Posting in finally means the dialog is dismissed on the handler's thread even when
            // the task throws.
            this.handler.post(this.dismissRunnable);
        }
    }
}
