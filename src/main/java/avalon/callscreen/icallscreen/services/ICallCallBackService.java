/*
 * Shows a full-screen overlay window after a call, offering close, block, text-back and call-back
 * actions for one number. onCreate builds and attaches the overlay before onStartCommand stores
 * the number and name from the start intent, so the click handlers read contactNumber when
 * clicked, not when wired. Every action that finishes removes the overlay through removeCallView
 * and then stops the service.
 */
package avalon.callscreen.icallscreen.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.AppConstants;

public class ICallCallBackService extends Service implements View.OnClickListener, View.OnKeyListener {
    TextView contactNameView;
    TextView contactNumberView;
    String contactName;
    String contactNumber;
    /**
     * Set to null once removed from the window manager, which is how removeCallView knows the
     * overlay is already gone.
     */
    private View callView;
    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {

        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_callback_close:
                removeCallView();
                stopSelf();
                break;

            case R.id.ic_callback_block:
                // Appends to one comma-joined string with no duplicate check, so an empty stored
                // value and number 555 give ",555", and then blocking 123 gives ",555,123".
                String block = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).getString(AppConstants.block, "") + "," + contactNumber;
                SharedPreferences.Editor preferences = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
                preferences.putString(AppConstants.block, block);
                preferences.apply();
                removeCallView();
                stopSelf();
                break;

            case R.id.ic_callback_message:
                // A failure to launch only shows a toast; the overlay is still dismissed below
                // either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
                            contactNumber, null));
                    intent.putExtra("sms_body", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "SMS failed, please try again.", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
                removeCallView();
                stopSelf();
                break;

            case R.id.ic_callback_call:
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(contactNumber)));
                phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without CALL_PHONE the method returns before removeCallView, so the overlay
                // stays up and the user can retry after granting the permission.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Call failed, please try again after grant Phone permissions", Toast.LENGTH_LONG).show();
                    return;
                }
                getApplicationContext().startActivity(phoneIntent);
                removeCallView();
                stopSelf();
                break;

            case R.id.loutCallBack:
                removeCallView();
                stopSelf();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the overlay show over the lock screen, turn the screen on and cover the full
        // display.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flags,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with a null parent because the window manager, not a view tree, becomes its
        // container.
        callView = LayoutInflater.from(this).inflate(R.layout.layout_call_back, null);
        callView.setOnKeyListener(this);
        // The view must be focusable to receive key events, or onKey would never see the back key.
        callView.setFocusable(true);
        callView.setFocusableInTouchMode(true);

        RelativeLayout closeButton = ((RelativeLayout) callView.findViewById(R.id.ic_callback_close));
        RelativeLayout blockButton = ((RelativeLayout) callView.findViewById(R.id.ic_callback_block));
        RelativeLayout messageButton = ((RelativeLayout) callView.findViewById(R.id.ic_callback_message));
        RelativeLayout callButton = ((RelativeLayout) callView.findViewById(R.id.ic_callback_call));
        RelativeLayout callBackLayout = ((RelativeLayout) callView.findViewById(R.id.loutCallBack));

        contactNameView = (TextView) callView.findViewById(R.id.txt_call_back_contact_name);
        contactNumberView = (TextView) callView.findViewById(R.id.txt_call_back_contact_number);

        closeButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        callBackLayout.setOnClickListener(this);
        // The Handler binds to the looper of the thread running onCreate and runs the runnable
        // once, 1000 ms later.
        new Handler().postDelayed(new DismissCallViewRunnable(this), 1000L);

        params.windowAnimations = android.R.style.Animation_InputMethod;
        windowManager.addView(callView, params);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back dismisses the overlay, but returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeCallView();
            stopSelf();
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getExtras() is dereferenced directly, so the start intent must carry extras; "Number"
        // and "Name" may still be null within them.
        contactNumber = intent.getExtras().getString("Number");
        contactName = intent.getExtras().getString("Name");
        // NOT_STICKY keeps the system from restarting the service with a null intent after its
        // process is killed, which the line above could not handle.
        return Service.START_NOT_STICKY;
    }

    public void removeCallView() {
        // Several paths call this before stopSelf, so the null checks make a repeated call a no-op
        // instead of removing a view twice.
        if (callView != null && windowManager != null) {
            windowManager.removeView(callView);
            callView = null;
        }
    }

}
