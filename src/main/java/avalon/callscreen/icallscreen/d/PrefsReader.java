/*
 * Typed readers for single settings in the shared PREFS file. Each method opens that file in
 * private mode and reads one key with a fixed default. An unset setting therefore always gives a
 * value, except the payload, whose default is null.
 */
package avalon.callscreen.icallscreen.d;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader {

    public static Boolean isFullScreenEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefFullScreen, true);
    }

    public static Integer getAnimationType(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // The animation type is stored as a string and parsed here. An absent key gives 1, while a
        // stored non-numeric string makes parseInt throw NumberFormatException.
        return Integer.parseInt(sharedPref.getString(AppConstants.prefAnimation, "1"));
    }

    public static boolean isBackpressEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefBack, false);
    }

    public static String getBlockedNumbers(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // Returns the stored block list, or an empty string when none is stored. The call receiver
        // appends a comma and searches for the number followed by a comma, so entries are expected
        // to be comma-separated.
        return sharedPref.getString(AppConstants.block, "");
    }

    /**
     * Incoming and outgoing call screens both default to enabled until they are turned off.
     */
    public static boolean isIncomingCallEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefIncomingCall, true);
    }

    public static boolean isOutgoingCallEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefOutgoingCall, true);
    }

    public static Boolean isAppIntroShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.appIntro, false);
    }

    public static boolean isNumberFormatEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefNumberFormat, false);
    }

    public static String getPayload(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // Unlike the other readers, this returns null when the key is absent.
        return sharedPref.getString(AppConstants.payloadKey, null);
    }

    public static int getSelectedRingtoneIndex(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // Returns 100 when no ringtone index is stored.
        return sharedPref.getInt(AppConstants.ringtone, 100);
    }

    public static boolean hasCustomBackground(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.customBackground, false);
    }

    /**
     * The swipe button defaults to on, like full screen.
     */
    public static Boolean isSwipeButtonEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(AppConstants.prefSwipeButton, true);
    }

}
