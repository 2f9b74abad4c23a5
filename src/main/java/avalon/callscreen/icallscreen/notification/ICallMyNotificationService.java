/*
 * Notification listener that records each posted notification in a static field and announces the
 * posting app's package name through an in-process local broadcast, with action Msg and extra
 * package. Removals are ignored, and getActiveNotifications only delegates to the superclass.
 */
package avalon.callscreen.icallscreen.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ICallMyNotificationService extends NotificationListenerService {

    /**
     * Static, so it is shared and overwritten on every post; it holds only the most recent
     * notification.
     */
    static StatusBarNotification lastNotification;
    Context appContext;

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the local broadcast manager lookup in onNotificationPosted.
        appContext = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        lastNotification = sbn;
        String packageName = sbn.getPackageName();
        Intent i = new Intent("Msg");
        i.putExtra("package", packageName);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(i);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
