/*
 * Runs on the name loader's handler thread, caching the name under its number before it invokes
 * the callback.
 */
package avalon.callscreen.icallscreen.d;

import java.lang.ref.SoftReference;

class NameDeliverTask implements Runnable {

    private final NameCallback callback;
    private final String number;
    final NameLookupTask task;
    private final String name;
    NameDeliverTask(
            NameLookupTask task, String number, String name,
            NameCallback callback) {
        this.task = task;
        this.number = number;
        this.name = name;
        this.callback = callback;
    }

    public void run() {
        // Any result is cached, including Unknown or a kept lastName, so later requests for this
        // number reuse it.
        task.loader.cache.put(number, new SoftReference<String>(
                name));
        callback.onNameLoaded(name, number);
    }
}
