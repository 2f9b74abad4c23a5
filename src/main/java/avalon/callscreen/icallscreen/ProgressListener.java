package avalon.callscreen.icallscreen;

/**
 * Told of a ProgressActivity's start, stop and destruction; each method does nothing unless
 * overridden.
 */
class ProgressListener {

    public void onActivityStarted(ProgressActivity activity) {
    }

    public void onActivityStopped(ProgressActivity activity) {
    }

    public void onActivityDestroyed(ProgressActivity activity) {
    }
}
