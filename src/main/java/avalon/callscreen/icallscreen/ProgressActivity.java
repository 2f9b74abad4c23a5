package avalon.callscreen.icallscreen;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it starts, stops and is destroyed, so a running task
 * can hide, show or dismiss its progress dialog.
 */
public class ProgressActivity extends Activity {

    private final ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();

    public void addProgressListener(ProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    // Each loop runs over a copy, since a listener may remove itself while being told.
    @Override
    protected void onStart() {
        super.onStart();
        for (ProgressListener listener : new ArrayList<ProgressListener>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ProgressListener listener : new ArrayList<ProgressListener>(listeners)) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ProgressListener listener : new ArrayList<ProgressListener>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
