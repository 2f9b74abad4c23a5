/*
 * Reacts to phone-state and outgoing-call broadcasts. When incoming screens are on, a ringing
 * call's last ten digits are matched against the comma-separated block list: a listed number gets
 * endIncomingCall, and any other number starts ICallInService. When outgoing screens are on, a
 * dialed number with no * or # starts ICallOutService. Both services get the number plus the
 * number-format and back-press settings. From API 23 they start only if the app may draw overlays;
 * otherwise a toast asks for that permission.
 */
package avalon.callscreen.icallscreen.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import avalon.callscreen.icallscreen.d.PrefsReader;
import avalon.callscreen.icallscreen.services.ICallInService;
import avalon.callscreen.icallscreen.services.ICallOutService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ICallBroadcastRececiverForCall extends BroadcastReceiver {

    /**
     * Ends the ringing call through the hidden ITelephony endCall() method, looked up by reflection.
     */
    private void endIncomingCall(Context context) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class c = null;
        try {
            // Same class as tm.getClass(), found by name. If the lookup fails, c stays null, the
            // reflective block is skipped, and only the tail after it runs.
            c = Class.forName(tm.getClass().getName());

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method m = null;
        Object telephonyService = null;
        if (c != null) {
            try {
                // getDeclaredMethod sees only methods declared by this exact class. If the method
                // is missing, m stays null and the else below sets telephonyService to null.
                m = c.getDeclaredMethod("getITelephony");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // setAccessible lets a non-public method be invoked by reflection.
            if (m != null)
                m.setAccessible(true);
            if (m != null)
                try {
                    telephonyService = m.invoke(tm); // Get the internal ITelephony object
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    if (telephonyService != null)
                        try {
                            c = Class.forName(telephonyService.getClass().getName()); // Get its class
                        } catch (ReflectiveOperationException e2) {
                        }
                    if (c != null)
                        try {
                            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                        } catch (NoSuchMethodException e2) {
                            e2.printStackTrace();
                        }
                    if (m != null)
                        m.setAccessible(true); // Make it accessible
                    if (m != null)
                        try {
                            m.invoke(telephonyService); // invoke endCall()
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                            Thread.sleep(500);
                        } catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                            Thread.sleep(500);
                        } catch (InvocationTargetException e1) {
                            e1.printStackTrace();
                            Thread.sleep(500);
                        }
                    Thread.sleep(500);
                    telephonyService = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    if (telephonyService != null)
                        c = Class.forName(telephonyService.getClass().getName()); // Get its class
                    if (c != null)
                        m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                    if (m != null)
                        m.setAccessible(true); // Make it accessible
                    if (m != null)
                        m.invoke(telephonyService); // invoke endCall()
                    Thread.sleep(500);
                    telephonyService = null;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    if (telephonyService != null)
                        c = Class.forName(telephonyService.getClass().getName()); // Get its class
                    if (c != null)
                        m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                    if (m != null)
                        m.setAccessible(true); // Make it accessible
                    if (m != null)
                        m.invoke(telephonyService); // invoke endCall()
                    Thread.sleep(500);
                    telephonyService = null;
                }
            else
                telephonyService = null;
            // On the usual path getITelephony returned the service object, so endCall is found on
            // that object's own class and invoked with no arguments.
            if (telephonyService != null)
                c = Class.forName(telephonyService.getClass().getName()); // Get its class
            if (c != null)
                m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            if (m != null)
                m.setAccessible(true); // Make it accessible
            if (m != null)
                m.invoke(telephonyService); // invoke endCall()
            // Blocks the calling thread for 500 ms; for onReceive, that is the main thread.
            Thread.sleep(500);
            // Ended once; a second endCall would hang up the call the user is already on.
            return;
        }
        // Reached only when the TelephonyManager class itself was not found.
        if (telephonyService != null)
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
        if (c != null)
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
        if (m != null)
            m.setAccessible(true); // Make it accessible
        if (m != null)
            m.invoke(telephonyService); // invoke endCall()
        // InterruptedException here is caught and printed, unlike the sleeps above, which pass it
        // to the caller.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras nothing is handled at all, the outgoing-call branch included, since both
        // branches sit inside this check.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            // Only the RINGING state is acted on; OFFHOOK and IDLE broadcasts pass through. A
            // disabled incoming setting skips blocking as well as the screen.
            if (state != null && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING) && PrefsReader.isIncomingCallEnabled(context)) {
                // A null incoming number skips both blocking and the call screen.
                String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (phoneNumber != null) {
                    String number = phoneNumber;
                    // Keeps the last ten characters: +911234567890 has length 13, so substring(3,
                    // 13) gives 1234567890. Numbers of ten or fewer characters are used unchanged.
                    if (phoneNumber.length() > 10) {
                        number = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
                    }
                    // An unset list is an empty string, which becomes a lone comma and so matches
                    // no non-empty number.
                    String blockList = PrefsReader.getBlockedNumbers(context);
                    // A number matches an entry that it ends, so a stored "+911234567890" still
                    // matches, while digits inside an entry or across two entries do not.
                    if ((blockList + ",").contains(number + ",")) {
                        try {
                            // The listed exceptions are caught and only printed. The else branch
                            // is not taken, so no call screen starts for a listed number either
                            // way.
                            endIncomingCall(context);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before API 23 the overlay permission is granted at install, so the
                        // service starts without a check.
                        if (Build.VERSION.SDK_INT < 23) {
                            try {
                                Intent in = new Intent(context, ICallInService.class);
                                // The incoming screen also uses the OutNumber key, and it receives
                                // the full number, not the ten-digit form used for matching.
                                in.putExtra("OutNumber", phoneNumber);
                                in.putExtra("NumberFormat", PrefsReader.isNumberFormatEnabled(context));
                                in.putExtra("Backpress", PrefsReader.isBackpressEnabled(context));
                                context.startService(in);
                            } catch (Exception e) {
                                Toast.makeText(context, "Selected call screen theme may removed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // From API 23 the overlay permission is granted at runtime, so
                            // canDrawOverlays is checked on each ringing call.
                            if (Settings.canDrawOverlays(context)) {
                                try {
                                    Intent in = new Intent(context, ICallInService.class);
                                    in.putExtra("OutNumber", phoneNumber);
                                    in.putExtra("NumberFormat", PrefsReader.isNumberFormatEnabled(context));
                                    in.putExtra("Backpress", PrefsReader.isBackpressEnabled(context));
                                    context.startService(in);
                                } catch (Exception e) {
                                    Toast.makeText(context, "Selected call screen theme may removed.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Without overlay permission no service starts; the toast is the
                                // only result.
                                Toast.makeText(context, "Please allow draw over application permission for call screen", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }
            // Checked after and apart from the ringing branch. The outgoing number arrives in
            // EXTRA_PHONE_NUMBER rather than in the phone-state extras.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") && PrefsReader.isOutgoingCallEnabled(context)) {
                String outNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // Null numbers and codes containing * or # fall into this empty branch, so no
                // screen is shown for them.
                if (outNumber == null || outNumber.contains("*") || outNumber.contains("#")) {
                } else {
                    if (Build.VERSION.SDK_INT < 23) {
                        try {
                            Intent in = new Intent(context, ICallOutService.class);
                            in.putExtra("OutNumber", outNumber);
                            in.putExtra("NumberFormat", PrefsReader.isNumberFormatEnabled(context));
                            in.putExtra("Backpress", PrefsReader.isBackpressEnabled(context));
                            // Same extras as the incoming case, but sent to ICallOutService.
                            context.startService(in);
                        } catch (Exception e) {
                            Toast.makeText(context, "Selected call screen theme may removed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same runtime overlay check as the incoming branch.
                        if (Settings.canDrawOverlays(context)) {
                            try {
                                Intent in = new Intent(context, ICallOutService.class);
                                in.putExtra("OutNumber", outNumber);
                                in.putExtra("NumberFormat", PrefsReader.isNumberFormatEnabled(context));
                                in.putExtra("Backpress", PrefsReader.isBackpressEnabled(context));
                                context.startService(in);
                            } catch (Exception e) {
                                // A failure here only shows the toast; the outgoing call itself
                                // goes on.
                                Toast.makeText(context, "Selected call screen theme may removed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Please allow draw over application permission for call screen", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
