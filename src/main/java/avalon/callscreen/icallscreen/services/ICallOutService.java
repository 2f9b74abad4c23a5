/*
 * Shows an outgoing-call screen as a system overlay window and reacts to the buttons on it.
 * onCreate builds the two window layouts, inflates a full-screen call view and a thin status-bar
 * strip, binds the buttons, and attaches the call view. onStartCommand then fills in the number
 * and the contact name from the start intent. Clicks either swap which of the two views is
 * attached (tracked by keypadVisible), toggle speaker or mute through AudioManager, or end the
 * call by reflection. Ending the call stops this service and starts ICallCallBackService with the
 * number and name.
 */
package avalon.callscreen.icallscreen.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ICallOutService extends Service implements View.OnClickListener, View.OnKeyListener {

    /**
     * Both are set in onStartCommand; the decline handler forwards them to ICallCallBackService,
     * and loadContactPhoto looks up phoneNumber. contactName stays null when no contact matches.
     */
    private String phoneNumber,contactName;
    /**
     * Boxed and null until an intent with extras arrives; they are always read through
     * Boolean.TRUE.equals, so null counts as false.
     */
    private Boolean formatNumber,backPress;
    private View callView, backView;
    private TextView numberText, nameText;
    /**
     * Package-private, unlike the other views, so other code in this package can reach it; bound
     * in onCreate from the call view.
     */
    Chronometer callTimer;
    private CircleImageView contactImage;
    private RelativeLayout backLayout, muteBorder, speakerBorder;
    private ImageView muteIcon, speakerIcon;
    /**
     * fullScreenParams places callView over the whole screen; keypadParams places backView as a
     * strip at the top, as tall as the status bar.
     */
    private WindowManager.LayoutParams fullScreenParams, keypadParams;
    private WindowManager windowManager;
    /**
     * Records which of callView or backView is currently attached, so removeActiveView removes the
     * right one from the WindowManager.
     */
    private Boolean keypadVisible=false;

    /**
     * Returns the display name of the first contact whose number matches phone, or null when
     * nothing matches or the query yields no cursor.
     */
    public static String getContactName(Context context, String phone) {
        String name = null;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone)),
                new String[]{ContactsContract.Data.DISPLAY_NAME},
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return name;
    }

    // Turns e.g. "1234567890" into "(123)456-7890"; too short input is returned unchanged
    public static String formatPhoneNumber(String number) {
        // Works from the right end: a dash goes before the last 4 characters, ")" before the last
        // 8 of that result, and "(" before the last 12. With 11 digits, "11234567890" becomes
        // "1123456-7890", then "1123)456-7890", then "1(123)456-7890". With 9 digits the last
        // substring index is -1, so the exception path returns the input.
        try {
            String withDash = number.substring(0, number.length() - 4) + "-"
                    + number.substring(number.length() - 4, number.length());
            String withCloseBracket = withDash.substring(0, withDash.length() - 8) + ")"
                    + withDash.substring(withDash.length() - 8, withDash.length());
            return withCloseBracket.substring(0, withCloseBracket.length() - 12) + "("
                    + withCloseBracket.substring(withCloseBracket.length() - 12, withCloseBracket.length());
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return number;
    }

    private Boolean readPreference(String key) {
        // The default of true means a corner whose key was never stored is shown.
        SharedPreferences getPrefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);

        return getPrefs.getBoolean(key, true);
    }

    /**
     * Sets contactImage from the contact photo that matches phoneNumber, so phoneNumber and the
     * views bound in onCreate must already exist. If no contact matches, the image is left as it
     * was. A matched contact without a photo gets the generic account icon. Only IOException is
     * caught here.
     */
    final void loadContactPhoto() {
        try {
            Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = getContentResolver().query(phoneUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID}, null, null, null);

            String contactId = "";

            // The ID column comes back as a string and is parsed with Long.valueOf below. The
            // empty string is the marker for no match.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();

                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            }
            if (cursor != null)
                cursor.close();

            if (!contactId.equalsIgnoreCase("")) {
                // The contact's URI is built from the numeric ID; the stream is closed after
                // decoding.
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
                        ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId)));

                if (inputStream != null) {
                    Bitmap photo = BitmapFactory.decodeStream(inputStream);
                    contactImage.setImageBitmap(photo);
                } else
                    contactImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_account_circle_white_48dp));

                if (inputStream != null)
                    inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes whichever view is attached and clears both references. A second call therefore does
     * nothing, which lets onDestroy, onKey and the decline path each call it without tracking
     * whether another already did.
     */
    public void removeActiveView() {
        if(keypadVisible) {
            if(backView!=null && windowManager!=null) {
                windowManager.removeView(backView);
                backView=null;
                callView=null;
            }
        }
        else {
            if(callView!=null && windowManager!=null) {
                windowManager.removeView(callView);
                callView=null;
                backView=null;
            }
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name and returns its pixel size, or 0
     * when the lookup finds no resource. onCreate uses this as the height of the keypad strip.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound; there is no binding interface.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Runs on the main thread, so the 500 ms sleeps in several branches block the UI for that
        // time.
        switch (v.getId()) {
            case R.id.btn_call_decline:
                // Ends the call through the hidden ITelephony interface
                Object iTelephony = null;
                Class<?> iTelephonyClass = null;
                Method method = null;

                // Two reflective steps: getITelephony is taken from the TelephonyManager's runtime
                // class and invoked, then endCall is looked up on the object it returns and
                // invoked on it. Each failure is printed, and the following steps are guarded by
                // null checks instead of returning early.
                TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    iTelephonyClass = Class.forName(tm.getClass().getName());
                } catch (ReflectiveOperationException e1) {
                    e1.printStackTrace();
                }

                if (iTelephonyClass != null) {
                    try {
                        method = iTelephonyClass.getDeclaredMethod("getITelephony");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }

                if (method != null) {
                    method.setAccessible(true);
                }

                if (method != null) {
                    try {
                        iTelephony = method.invoke(tm);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                if (iTelephony != null) {
                    try {
                        iTelephonyClass = Class.forName(iTelephony.getClass().getName());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                if (iTelephonyClass != null) {
                    try {
                        method = iTelephonyClass.getDeclaredMethod("endCall");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }

                if (method != null) {
                    method.setAccessible(true);
                }

                if (method != null) {
                    try {
                        method.invoke(iTelephony);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Speaker and mute are toggled directly on AudioManager, so they would outlive
                // this screen; this resets both and returns the audio mode to normal.
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.setSpeakerphoneOn(false);
                am.setMicrophoneMute(false);
                am.setMode(AudioManager.MODE_NORMAL);

                // The view is removed before stopSelf so the overlay is gone at once; onDestroy
                // later calls removeActiveView again, which then finds nothing to remove.
                removeActiveView();

                ICallOutService.this.stopSelf();

                // contactName may be null here when no contact matched the number.
                Intent callBackIntent = new Intent(getApplicationContext(), ICallCallBackService.class);
                callBackIntent.putExtra("Number", phoneNumber);
                callBackIntent.putExtra("Name", contactName);
                startService(callBackIntent);
                break;
            // Restores the full-screen call view. It is attached before the strip is removed, so
            // one overlay is always present, and the flag is cleared so removeActiveView targets
            // callView again.
            case R.id.TapToBackLayout:
                backLayout.setVisibility(View.GONE);
                windowManager.addView(callView, fullScreenParams);
                windowManager.removeView(backView);
                keypadVisible=false;
                break;
            // The keypad, contact, facetime and add-call buttons all do the same thing: hide the
            // full screen and leave only the strip at the top with its tap-to-return area visible.
            // Setting keypadVisible makes removeActiveView remove backView from now on.
            case R.id.btn_keypad:
                backLayout.setVisibility(View.VISIBLE);
                windowManager.removeView(callView);
                windowManager.addView(backView, keypadParams);
                keypadVisible=true;
                break;
            case R.id.btn_contact:
                backLayout.setVisibility(View.VISIBLE);
                windowManager.removeView(callView);
                windowManager.addView(backView, keypadParams);
                keypadVisible=true;
                break;
            case R.id.btn_facetime:
                backLayout.setVisibility(View.VISIBLE);
                windowManager.removeView(callView);
                windowManager.addView(backView, keypadParams);
                keypadVisible=true;
                break;
            case R.id.btn_addcall:
                backLayout.setVisibility(View.VISIBLE);
                windowManager.removeView(callView);
                windowManager.addView(backView, keypadParams);
                keypadVisible=true;
                break;
            case R.id.btn_speaker:
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The current state is read from AudioManager rather than kept in a field, so the
                // toggle follows the real speaker state. When switching on, the mode is set to
                // MODE_IN_CALL first and then the speaker; when switching off, the speaker goes
                // off and then the mode returns to normal.
                AudioManager am2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am2.isSpeakerphoneOn()) {
                    am2.setSpeakerphoneOn(false);
                    am2.setMode(AudioManager.MODE_NORMAL);
                    // The icon and the border background are swapped together, so both show the
                    // same on or off state.
                    Drawable speakerOffDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_speaker);
                    speakerIcon.setImageDrawable(speakerOffDrawable);
                    speakerBorder.setBackgroundResource(R.drawable.number_border);
                } else {
                    am2.setMode(AudioManager.MODE_IN_CALL);
                    am2.setSpeakerphoneOn(true);

                    Drawable speakerOnDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_speaker_select);
                    speakerIcon.setImageDrawable(speakerOnDrawable);
                    speakerBorder.setBackgroundResource(R.drawable.number_fill);
                }
                break;
            case R.id.btn_mute:
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Mirrors the speaker branch for the microphone: it reads isMicrophoneMute, flips
                // it, and swaps the mute icon and border to match.
                AudioManager am3 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am3.isMicrophoneMute()) {
                    am3.setMicrophoneMute(false);
                    am3.setMode(AudioManager.MODE_NORMAL);
                    Drawable muteOffDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_mute);
                    muteIcon.setImageDrawable(muteOffDrawable);
                    muteBorder.setBackgroundResource(R.drawable.number_border);
                } else {
                    am3.setMode(AudioManager.MODE_IN_CALL);
                    am3.setMicrophoneMute(true);

                    Drawable muteOnDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_mute_select);
                    muteIcon.setImageDrawable(muteOnDrawable);
                    muteBorder.setBackgroundResource(R.drawable.number_fill);
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The two branches differ only in the last flag: FLAG_FULLSCREEN when full screen is
        // enabled, FLAG_LAYOUT_IN_SCREEN otherwise.
        if (!PrefsReader.isFullScreenEnabled(getApplicationContext()))
            fullScreenParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        else
            fullScreenParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

        // Both windows are locked to portrait.
        fullScreenParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // FLAG_NOT_FOCUSABLE keeps the strip from taking key input, so only callView receives the
        // back key.
        keypadParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(),
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        keypadParams.gravity = Gravity.TOP;
        keypadParams.x = 0;
        keypadParams.y = 0;
        keypadParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Both views are inflated up front and reused; the click handlers only attach and detach
        // them, never inflate again.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflator = LayoutInflater.from(this);
        callView = inflator.inflate(R.layout.activity_outgoing_layout, null);
        backView = inflator.inflate(R.layout.activity_outgoing_layout_back, null);
        // callView must be focusable, including in touch mode, for onKey to receive the back key.
        callView.setOnKeyListener(this);
        callView.setFocusable(true);
        callView.setFocusableInTouchMode(true);

        muteIcon = (ImageView) callView.findViewById(R.id.ic_btn_mute);
        speakerIcon = (ImageView) callView.findViewById(R.id.ic_btn_speaker);
        ImageView endCall = (ImageView) callView.findViewById(R.id.btn_call_decline);
        contactImage = (CircleImageView) callView.findViewById(R.id.img_contact);
        RelativeLayout mute = (RelativeLayout) callView.findViewById(R.id.btn_mute);
        RelativeLayout speaker = (RelativeLayout) callView.findViewById(R.id.btn_speaker);
        RelativeLayout keypad = (RelativeLayout) callView.findViewById(R.id.btn_keypad);
        RelativeLayout addCall = (RelativeLayout) callView.findViewById(R.id.btn_addcall);
        RelativeLayout facetime = (RelativeLayout) callView.findViewById(R.id.btn_facetime);
        RelativeLayout contact = (RelativeLayout) callView.findViewById(R.id.btn_contact);
        // backLayout lives in backView, while every other view below is found in callView.
        backLayout = (RelativeLayout) backView.findViewById(R.id.TapToBackLayout);
        muteBorder = (RelativeLayout) callView.findViewById(R.id.ic_btn_mute_border);
        speakerBorder = (RelativeLayout) callView.findViewById(R.id.ic_btn_speaker_border);
        callTimer = (Chronometer) callView.findViewById(R.id.txt_contact_sec);
        numberText = (TextView) callView.findViewById(R.id.txt_contact_number);
        nameText = (TextView) callView.findViewById(R.id.txt_contact_name);
        ImageView bL = (ImageView) callView.findViewById(R.id.bottom_left);
        ImageView bR = (ImageView) callView.findViewById(R.id.bottom_right);
        ImageView tL = (ImageView) callView.findViewById(R.id.top_left);
        ImageView tR = (ImageView) callView.findViewById(R.id.top_right);
        ImageView callScreenImg = (ImageView) callView.findViewById(R.id.img_call_screen_bg);

        endCall.setOnClickListener(this);
        endCall.setOnClickListener(this);
        mute.setOnClickListener(this);
        speaker.setOnClickListener(this);
        keypad.setOnClickListener(this);
        addCall.setOnClickListener(this);
        facetime.setOnClickListener(this);
        contact.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Two delayed tasks are posted on the main thread, after 1000 ms and after 2000 ms, and
        // each is given this service.
        new Handler().postDelayed(new ShortDelayTask(this), 1000);
        if (PrefsReader.hasCustomBackground(getApplicationContext())) {
            // The custom background is read as a file under external storage. NO_CACHE keeps
            // Picasso from reusing an earlier image when the file is replaced.
            String filePath = Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempCallScreenFile
                    + File.separator + AppConstants.tempBackground;
            Picasso.with(getApplicationContext()).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE).into(callScreenImg);
        } else {
            SharedPreferences getBackground = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
            // When no background has been stored, wp_11 is used. wp_0 is set directly on the view,
            // while every other drawable goes through Picasso without caching.
            int bg = getBackground.getInt(AppConstants.appBackground, R.drawable.wp_11);

            // A background saved as wp_0 is set directly on the view.
            if (bg == R.drawable.wp_0)
                callScreenImg.setImageResource(bg);
            else Picasso.with(getApplicationContext()).load(bg).memoryPolicy(MemoryPolicy.NO_CACHE).into(callScreenImg);
        }

        Boolean bottomLeft = readPreference("bottomleft");
        Boolean bottomRight = readPreference("bottomright");
        Boolean topLeft = readPreference("topleft");
        Boolean topRight = readPreference("topright");

        // Each corner image is shown or removed from the layout by its own preference; a missing
        // preference shows it.
        if (bottomLeft) bL.setVisibility(View.VISIBLE);
        else bL.setVisibility(View.GONE);
        if (bottomRight) bR.setVisibility(View.VISIBLE);
        else bR.setVisibility(View.GONE);
        if (topLeft) tL.setVisibility(View.VISIBLE);
        else tL.setVisibility(View.GONE);
        if (topRight) tR.setVisibility(View.VISIBLE);
        else tR.setVisibility(View.GONE);

        // Values 0 to 4 pick a platform window animation; any other value falls back to
        // Animation_Activity, the same as 0. This must happen before addView, because the params
        // are applied when the view is attached.
        switch (PrefsReader.getAnimationType(getApplicationContext())) {
            case 0:
                fullScreenParams.windowAnimations = android.R.style.Animation_Activity;
                break;
            case 1:
                fullScreenParams.windowAnimations = android.R.style.Animation_Toast;
                break;
            case 2:
                fullScreenParams.windowAnimations = android.R.style.Animation_Dialog;
                break;
            case 3:
                fullScreenParams.windowAnimations = android.R.style.Animation_Translucent;
                break;
            case 4:
                fullScreenParams.windowAnimations = android.R.style.Animation_InputMethod;
                break;
            default:
                fullScreenParams.windowAnimations = android.R.style.Animation_Activity;
                break;
        }

        // The view is attached last, after every layout parameter has been set.
        if(callView!=null) windowManager.addView(callView, fullScreenParams);
        // The second task is posted only after callView is attached.
        new Handler().postDelayed(new LongDelayTask(this), 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay if the service is stopped some other way; after the decline or back
        // paths it finds both references null and does nothing.
        removeActiveView();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back closes the screen only when the start intent asked for it. Both the key-down and
        // key-up events arrive here; on the second, the views are already null. Returning false
        // leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && Boolean.TRUE.equals(backPress)) {
            removeActiveView();
            stopSelf();
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android runs onCreate before this, so the text views used below are already bound.
        super.onStartCommand(intent, flags, startId);

        // A missing boolean extra reads as false and a missing "OutNumber" as null. Without
        // extras, the placeholder number is used and formatNumber and backPress keep their earlier
        // values, null on a first start.
        if(intent!=null && intent.getExtras()!=null) {
            phoneNumber = intent.getExtras().getString("OutNumber");
            formatNumber = intent.getExtras().getBoolean("NumberFormat");
            backPress = intent.getExtras().getBoolean("Backpress");
        }
        else phoneNumber = "0123456789";

        // When formatting is on, a ten-digit number such as "1234567890" is shown as
        // "(123)456-7890".
        if (Boolean.TRUE.equals(formatNumber)) {
            numberText.setText(formatPhoneNumber(phoneNumber));
        } else {
            numberText.setText(phoneNumber);
        }

        // The lookup runs on every start command, so a later intent with another number replaces
        // both texts.
        contactName = getContactName(getApplicationContext(), phoneNumber);

        if (contactName == null) {
            nameText.setText("Unknown");
        } else nameText.setText(contactName);

        // If the system kills the service, it is not recreated, so no overlay comes back without a
        // new start.
        return START_NOT_STICKY;
    }
}
