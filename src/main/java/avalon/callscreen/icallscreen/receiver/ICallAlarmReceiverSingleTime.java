/*
 * On its broadcast, posts a call-back reminder notification built from the NAME and NUMBER extras.
 * The notification has actions that place a call or open an SMS composer for that number.
 */
package avalon.callscreen.icallscreen.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import avalon.callscreen.icallscreen.R;

public class ICallAlarmReceiverSingleTime extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + intent.getStringExtra("NUMBER")));
        // Both PendingIntents use request code 0; they stay distinct because their actions and
        // data URIs differ, and PendingIntent matching compares those.
        PendingIntent piDial = PendingIntent.getActivity(context, 0, callIntent, 0);

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromParts throws NullPointerException for a null part, so a missing NUMBER extra
        // fails here, while the tel URI above would contain the text null.
        Uri data = Uri.fromParts("sms", intent.getStringExtra("NUMBER"), null);
        smsIntent.setData(data);
        smsIntent.putExtra("sms_body", "");
        PendingIntent piView = PendingIntent.getActivity(context, 0, smsIntent, 0);

        Notification not = new Notification.Builder(context)
                .setContentTitle("Call back reminder for " + intent.getStringExtra("NAME"))
                .setContentText(intent.getStringExtra("NUMBER"))
                .setSmallIcon(R.drawable.ic_call_white_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.ColorAccent))
                .addAction(R.drawable.ic_call_grey600_24dp, "Call", piDial)
                .addAction(R.drawable.ic_message_grey600_24dp, "Message", piView)
                .build();
        NotificationManager nmn = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        not.flags |= Notification.FLAG_AUTO_CANCEL;
        // Sound and vibration defaults are ORed into the built notification so that other bits
        // already set are kept.
        not.defaults |= Notification.DEFAULT_SOUND;
        not.defaults |= Notification.DEFAULT_VIBRATE;
        // Fixed id 0, so each new reminder replaces the one still shown.
        nmn.notify(0, not);
    }
}
