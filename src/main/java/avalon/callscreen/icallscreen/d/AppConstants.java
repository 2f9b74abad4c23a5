/*
 * Shared preference key strings and the preference file name, plus a connectivity test. The keys
 * without public are package-private and are read by PrefsReader in this package. isConnected
 * checks every network the system reports.
 */
package avalon.callscreen.icallscreen.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConstants {

    static String prefAnimation = "prefanimation";
    public static String appIntro = "appintro";
    static String prefBack = "prefback";
    public static String block = "block";
    public static String appBackground = "appbackground";
    public static String customBackground = "custombackground";
    static String prefIncomingCall = "prefincomingcall";
    static String prefOutgoingCall = "prefoutgoingcall";
    static String prefFullScreen = "preffullscreen";
    /**
     * Name of the SharedPreferences file that every PrefsReader method opens in private mode.
     */
    public static String prefsName = "PREFS";
    static String prefNumberFormat = "prefnumberformate";
    static String payloadKey = "payload";
    public static String ringtone = "ringtone";
    public static String speedDial = "sppeddial";
    public static String tempBackground = "tempbg";
    public static String tempCallScreenFile = ".tempcallscreen";
    static String prefSwipeButton = "prefswipebutton";

    /**
     * Returns true if any reported network whose type name is WIFI or MOBILE, in any letter case,
     * is connected. Both flags are ORed, so one connected network is enough, and an empty network
     * list gives false.
     */
    public static boolean isConnected(Context context) {
        boolean isWifi = false;
        boolean isMobile = false;
        ConnectivityManager connManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connManager.getAllNetworkInfo()) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    isWifi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    isMobile = true;
        }
        return isWifi || isMobile;
    }
}
