/*
 * Background step of a name request: run executes on NameLoaderThread, calls lookupName, and posts
 * a NameDeliverTask with the result to the loader's handler.
 */
package avalon.callscreen.icallscreen.d;

class NameLookupTask implements Runnable {

    private final NameCallback callback;
    private final String number;
    final ContactNameLoader loader;

    NameLookupTask(
            ContactNameLoader loader, String number, NameCallback callback) {
        this.loader = loader;
        this.number = number;
        this.callback = callback;
    }

    public void run() {
        String name = loader.lookupName(number);
        loader.handler.post(
                new NameDeliverTask(this, number, name, callback));
    }
}
