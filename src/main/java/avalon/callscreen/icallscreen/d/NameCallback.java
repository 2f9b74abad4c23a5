/*
 * Receives a resolved display name together with the number it was requested for.
 */
package avalon.callscreen.icallscreen.d;

public interface NameCallback {

    void onNameLoaded(String name, String number);
}
