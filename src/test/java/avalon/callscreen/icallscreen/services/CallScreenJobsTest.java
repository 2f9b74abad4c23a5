/*
 * Robolectric tests for the call overlays: the phone-state receiver, the incoming, outgoing and
 * after-call screens added as windows, the reminder alarm and its notification, and the
 * notification listener's broadcast. setUp installs a TelephonyManager subclass whose private
 * getITelephony returns a Phone, so every hang-up done by reflection is counted in phone.ended. It
 * also installs a contacts provider that knows one caller. Windows are found in the window manager
 * shadow's view list by an id they contain, and each click idles the main looper.
 */
package avalon.callscreen.icallscreen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.notification.ICallMyNotificationService;
import avalon.callscreen.icallscreen.receiver.ICallAlarmReceiverSingleTime;

@RunWith(RobolectricTestRunner.class)
public class CallScreenJobsTest {

    /** The device's phone service with its hidden endCall, as the app finds it by reflection. */
    public static class Phone {
        /**
         * Counts endCall invocations; a single hang-up is asserted as 1.
         */
        int ended;

        /**
         * Kept private like the hidden device method; the only way to reach it is reflection, and
         * each call adds one to ended.
         */
        private void endCall() {
            ended++;
        }
    }

    public static class Telephony extends TelephonyManager {
        final Phone phone = new Phone();

        public Telephony(Context context) {
            super(context);
        }

        /**
         * Named like the platform's hidden method, so a reflective lookup by that name on this
         * manager returns the counting Phone.
         */
        private Object getITelephony() {
            return phone;
        }
    }

    /** The host's contacts: one contact "Bob" with a photo, at 1234567890. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Photo URIs (path ending in "/photo") get one row holding a 7x7 PNG, whose width the
            // tests check. Lookups whose last segment ends with 1234567890 get one row with "42"
            // for _id and "Bob" in every other column. Any other number gets an empty cursor,
            // which the screens show as "Unknown".
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().endsWith("/photo")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                c.addRow(new Object[]{out.toByteArray()});
            } else if (uri.getLastPathSegment().endsWith("1234567890")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = projection[i].equals("_id") ? "42" : "Bob";
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Telephony telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = new Telephony(app);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELEPHONY_SERVICE, telephony);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Overlays are allowed by default; one test turns this off to reach the toast.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Chooses the put method by runtime type: Boolean and Integer by instanceof, anything else
     * cast to String, so other types throw ClassCastException.
     */
    private void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor e = app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, (String) value);
        e.commit();
    }

    /**
     * Sends a ringing phone-state broadcast carrying the number, then idles so the receiver has
     * run before the test looks.
     */
    private void ring(String number) {
        Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        i.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views currently added through the window manager; removed windows drop out of this list.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View window(int id) {
        // Returns the first window containing the id, or null, in which case click fails with a
        // NullPointerException.
        for (View v : windows()) if (v.findViewById(id) != null) return v;
        return null;
    }

    private void click(int id) {
        window(id).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Service> T start(Class<T> c, Intent extras) {
        // Creates the service and delivers one start command with flags 0 and start id 1, with the
        // given intent as the start intent.
        ServiceController<T> sc = Robolectric.buildService(c, extras).create().startCommand(0, 1);
        return sc.get();
    }

    private Intent call(String number, boolean format, boolean back) {
        // Extras the services read: the number, whether to format it, and whether Back closes the
        // screen.
        return new Intent().putExtra("OutNumber", number).putExtra("NumberFormat", format).putExtra("Backpress", back);
    }

    @Test
    public void receiverStartsScreensOrHangsUp() {
        // With formatting on, the receiver passes NumberFormat true, while Backpress arrives
        // false.
        prefs("prefnumberformate", true);
        ring("+911234567890");
        Intent in = shadowOf(app).getNextStartedService();
        assertEquals(ICallInService.class.getName(), in.getComponent().getClassName());
        assertEquals("+911234567890", in.getStringExtra("OutNumber"));
        assertTrue(in.getBooleanExtra("NumberFormat", false));
        assertFalse(in.getBooleanExtra("Backpress", true));

        // An outgoing-call broadcast starts the outgoing service with the dialed number.
        Intent out = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550001111");
        app.sendBroadcast(out);
        shadowOf(Looper.getMainLooper()).idle();
        Intent o = shadowOf(app).getNextStartedService();
        assertEquals(ICallOutService.class.getName(), o.getComponent().getClassName());
        assertEquals("5550001111", o.getStringExtra("OutNumber"));

        // A blocked number (last ten digits in the list) is hung up and shows nothing.
        prefs("block", ",1234567890");
        ring("+911234567890");
        assertEquals(1, telephony.phone.ended);
        assertNull(shadowOf(app).getNextStartedService());

        // Preference off: nothing; no overlay permission: the toast.
        prefs("block", "");
        prefs("prefincomingcall", false);
        ring("5550001111");
        assertNull(shadowOf(app).getNextStartedService());
        prefs("prefincomingcall", true);
        ShadowSettings.setCanDrawOverlays(false);
        ring("5550001111");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Please allow draw over application permission for call screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingScreenShowsCallerAndSettings() {
        // Each preference is set before the service starts, because the screen reads them when it
        // builds. Corner off, plain buttons instead of swipe, animation "2" giving
        // Animation_Dialog, and the background stored as a drawable id.
        prefs("topleft", false);
        prefs("prefswipebutton", false);
        prefs("prefanimation", "2");
        prefs("appbackground", R.drawable.wp_0);
        start(ICallInService.class, call("1234567890", true, false));
        View v = window(R.id.txt_incoming_contact_name);
        assertEquals("Bob", ((TextView) v.findViewById(R.id.txt_incoming_contact_name)).getText().toString());
        // With formatting on, 1234567890 is shown as (123)456-7890.
        assertEquals("(123)456-7890", ((TextView) v.findViewById(R.id.txt_incoming_contact_number)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.top_left).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.top_right).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lout_call_buttom_swipe).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.lout_call_buttom_normal).getVisibility());
        assertEquals(android.R.style.Animation_Dialog, ((WindowManager.LayoutParams) v.getLayoutParams()).windowAnimations);
        // No full-screen preference is set, so the flag reflects the default being on.
        assertTrue((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.wp_0, shadowOf(((ImageView) v.findViewById(R.id.img_call_screen_bg)).getDrawable()).getCreatedFromResId());

        // The contact photo arrives after a delay; one second of looper time lets it load, and its
        // width 7 comes from the contacts provider.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) v.findViewById(R.id.img_contact)).getDrawable();
        assertEquals(7, photo.getBitmap().getWidth());

        // An unknown caller, number left as it came.
        start(ICallInService.class, call("5550001111", false, false));
        // Starting the service again adds another window, and the newest one is last in the list.
        View u = windows().get(windows().size() - 1);
        assertEquals("Unknown", ((TextView) u.findViewById(R.id.txt_incoming_contact_name)).getText().toString());
        assertEquals("5550001111", ((TextView) u.findViewById(R.id.txt_incoming_contact_number)).getText().toString());
    }

    @Test
    public void incomingAcceptMuteSpeakerStripAndBack() {
        // Accept answers through the telecom session, then shows the in-call buttons.
        android.media.session.MediaController telecom = new android.media.session.MediaController(app,
                new android.media.session.MediaSession(app, "telecom").getSessionToken());
        // The controller carries the telecom package name and is added to the session manager's
        // active controllers.
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf((android.media.session.MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(telecom);
        // Backpress is true so the Back key later closes this screen.
        ICallInService s = start(ICallInService.class, call("1234567890", false, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = window(R.id.btn_accept_swipe);
        click(R.id.btn_accept_swipe);
        // After accepting, the first button row hides and the in-call rows show. The chronometer's
        // private mStarted field, read by reflection, confirms the timer runs.
        assertEquals(View.GONE, v.findViewById(R.id.lout_call_btn).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.lout_call_btn1).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.lout_call_function).getVisibility());
        View timer = v.findViewById(R.id.txt_incoming_contact_sec);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue((Boolean) ReflectionHelpers.getField(timer, "mStarted"));

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute toggles the microphone and swaps the icon; the second click turns mute off again.
        click(R.id.btn_mute);
        assertTrue(am.isMicrophoneMute());
        assertEquals(R.drawable.ic_mute_select, shadowOf(((ImageView) v.findViewById(R.id.ic_btn_mute)).getDrawable()).getCreatedFromResId());
        click(R.id.btn_mute);
        assertFalse(am.isMicrophoneMute());
        click(R.id.btn_speaker);
        assertTrue(am.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker_select, shadowOf(((ImageView) v.findViewById(R.id.ic_btn_speaker)).getDrawable()).getCreatedFromResId());

        // The keypad replaces the call window with one other window, and tapping its back layout
        // restores the call window, still leaving one window.
        click(R.id.btn_keypad);
        assertFalse(windows().contains(v));
        assertEquals(1, windows().size());
        click(R.id.TapToBackLayout);
        assertEquals(1, windows().size());
        assertTrue(windows().contains(v));

        // Focus lets the key event reach the window's key handling; with Backpress on, Back
        // removes every window and the service stops itself.
        v.requestFocus();
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(windows().isEmpty());
        // Stopped, so the next call creates the screen again.
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void incomingDeclineOpensAfterCallScreen() {
        // Decline hangs up once, removes the overlay, stops the service, and starts the after-call
        // service with the number and the contact name.
        ICallInService s = start(ICallInService.class, call("1234567890", false, false));
        click(R.id.btn_decline_swipe);
        assertEquals(1, telephony.phone.ended);
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(s).isStoppedBySelf());
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(ICallCallBackService.class.getName(), next.getComponent().getClassName());
        assertEquals("1234567890", next.getStringExtra("Number"));
        assertEquals("Bob", next.getStringExtra("Name"));
    }

    @Test
    public void incomingCannedReplySendsThatText() {
        start(ICallInService.class, call("1234567890", false, false));
        // Message opens a second window of canned replies; the tapped button's text becomes the
        // SMS body.
        click(R.id.btn_messageme);
        assertEquals(2, windows().size());
        String text = ((Button) window(R.id.btn_message2).findViewById(R.id.btn_message2)).getText().toString();
        click(R.id.btn_message2);
        assertEquals(1, telephony.phone.ended);
        assertTrue(windows().isEmpty());
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The reply opens an sms: URI for the caller after hanging up and closing both windows.
        assertEquals("sms:1234567890", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }

    @Test
    public void incomingRemindSetsAlarmThatPostsReminder() {
        start(ICallInService.class, call("1234567890", false, false));
        click(R.id.btn_remindme);
        // The time is taken before the click, so the measured delay cannot fall short. remind3
        // must schedule a wakeup 30 minutes ahead, within 5 seconds of slack.
        long before = System.currentTimeMillis();
        click(R.id.btn_remind3);
        assertTrue(windows().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        long delay = alarm.triggerAtTime - before;
        assertTrue(delay >= 30 * 60 * 1000 && delay < 30 * 60 * 1000 + 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ICallAlarmReceiverSingleTime.class.getName(), fired.getComponent().getClassName());
        assertEquals("1234567890", fired.getStringExtra("NUMBER"));
        assertEquals("Bob", fired.getCharSequenceExtra("NAME").toString());

        // A later reminder replaces it and carries the newer caller.
        start(ICallInService.class, call("5550001111", false, false));
        click(R.id.btn_remindme);
        click(R.id.btn_remind1);
        // The second reminder leaves a single scheduled alarm, and it carries the newer caller,
        // shown as "Unknown".
        assertEquals(1, alarms.getScheduledAlarms().size());
        fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("5550001111", fired.getStringExtra("NUMBER"));
        assertEquals("Unknown", fired.getCharSequenceExtra("NAME").toString());
    }

    @Test
    public void reminderPostsNotificationWithCallAndMessage() {
        // Sends the extras straight to the receiver, as the alarm would; the notification title
        // uses the name and holds Call (tel:) and Message (sms:) actions.
        app.sendBroadcast(new Intent(app, ICallAlarmReceiverSingleTime.class).putExtra("NUMBER", "1234567890").putExtra("NAME", "Bob"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("Call back reminder for Bob", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, n.actions.length);
        assertEquals("Call", n.actions[0].title.toString());
        Intent call = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1234567890", call.getDataString());
        assertEquals("Message", n.actions[1].title.toString());
        assertEquals("sms:1234567890", shadowOf(n.actions[1].actionIntent).getSavedIntent().getDataString());
    }

    @Test
    public void outgoingScreenRunsTimerAndEndsCall() {
        // Time taken before the start. A chronometer base at least 2000 ms later shows the timer
        // was started after a delay, not at creation.
        long created = SystemClock.elapsedRealtime();
        start(ICallOutService.class, call("1234567890", false, false));
        View v = window(R.id.txt_contact_name);
        assertEquals("Bob", ((TextView) v.findViewById(R.id.txt_contact_name)).getText().toString());
        assertEquals("1234567890", ((TextView) v.findViewById(R.id.txt_contact_number)).getText().toString());
        assertTrue((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View timer = v.findViewById(R.id.txt_contact_sec);
        assertFalse((Boolean) ReflectionHelpers.getField(timer, "mStarted"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue((Boolean) ReflectionHelpers.getField(timer, "mStarted"));
        assertTrue(((android.widget.Chronometer) timer).getBase() >= created + 2000);
        assertEquals(7, ((BitmapDrawable) ((ImageView) v.findViewById(R.id.img_contact)).getDrawable()).getBitmap().getWidth());

        click(R.id.btn_speaker);
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // The contact button swaps the call window out like the keypad does, and the back layout
        // brings it back.
        click(R.id.btn_contact);
        assertFalse(windows().contains(v));
        click(R.id.TapToBackLayout);
        assertTrue(windows().contains(v));

        // Ending the call hangs up once, removes the overlay, and hands the number to the
        // after-call service.
        click(R.id.btn_call_decline);
        assertEquals(1, telephony.phone.ended);
        assertTrue(windows().isEmpty());
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(ICallCallBackService.class.getName(), next.getComponent().getClassName());
        assertEquals("1234567890", next.getStringExtra("Number"));
        // With Back on, Back closes the screen and stops the service for the next call.
        ICallOutService s = start(ICallOutService.class, call("1234567890", false, true));
        View w = window(R.id.txt_contact_name);
        w.requestFocus();
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    /**
     * Starts the after-call service with the number and a name (null allowed), waits one second
     * for its window, and returns the window holding loutCallBack.
     */
    private View afterCall(String name) {
        start(ICallCallBackService.class, new Intent().putExtra("Number", "1234567890").putExtra("Name", name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return window(R.id.loutCallBack);
    }

    @Test
    public void afterCallScreenShowsCallerAndActs() {
        // A null name is shown as "Unknown" alongside the number.
        View v = afterCall(null);
        assertEquals("Unknown", ((TextView) v.findViewById(R.id.txt_call_back_contact_name)).getText().toString());
        assertEquals("1234567890", ((TextView) v.findViewById(R.id.txt_call_back_contact_number)).getText().toString());
        assertTrue(windows().contains(v));
        // Block appends ",1234567890" to the "block" preference, the form the receiver matches,
        // and closes the screen.
        click(R.id.ic_callback_block);
        assertEquals(",1234567890", app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("block", null));
        assertTrue(windows().isEmpty());

        afterCall("Bob");
        assertEquals("Bob", ((TextView) window(R.id.loutCallBack).findViewById(R.id.txt_call_back_contact_name)).getText().toString());
        click(R.id.ic_callback_message);
        assertEquals("sms:1234567890", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(windows().isEmpty());

        // Call back: refused without the permission (the screen stays), made with it.
        afterCall("Bob");
        // Without CALL_PHONE the call is refused with a toast, nothing starts, and the window
        // stays; once granted, an ACTION_CALL for tel:1234567890 starts and the window closes.
        click(R.id.ic_callback_call);
        assertEquals("Call failed, please try again after grant Phone permissions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, windows().size());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.ic_callback_call);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1234567890", call.getDataString());
        assertTrue(windows().isEmpty());

        afterCall("Bob");
        click(R.id.ic_callback_close);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void notificationListenerForwardsPackage() {
        // A one-element array lets the anonymous receiver hand the extra back to the test.
        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra("package");
            }
        }, new IntentFilter("Msg"));
        // The service is only created; onNotificationPosted is called directly with a notification
        // posted under another app's package.
        ICallMyNotificationService s = Robolectric.buildService(ICallMyNotificationService.class).create().get();
        Notification n = new Notification.Builder(app).setSmallIcon(R.drawable.ic_call_white_24dp).build();
        s.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 1000, 0, 0, n,
                UserHandle.getUserHandleForUid(Process.myUid()), 0L));
        // Idling delivers the local "Msg" broadcast, whose "package" extra must equal the posting
        // package.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.whatsapp", got[0]);
    }
}
