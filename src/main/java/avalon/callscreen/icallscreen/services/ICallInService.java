/*
 * Shows an incoming-call screen as system overlay windows that turn the screen on and appear over
 * the lock screen and other apps. onCreate builds the window parameters, inflates the call view, a
 * status-bar-height strip, a quick-reply sheet and a remind-me sheet, then attaches the call view.
 * onStartCommand runs next and fills in the caller's number and contact name from the start
 * intent. Taps go to onClick, which answers the call, ends it through reflection, toggles mute and
 * speaker, or swaps which overlay is attached. The keypadShown, messageShown and remindShown flags
 * record which windows are attached, so removeOverlays detaches only those before each stopSelf
 * and again in onDestroy.
 */
package avalon.callscreen.icallscreen.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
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
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;
import avalon.callscreen.icallscreen.notification.ICallMyNotificationService;
import avalon.callscreen.icallscreen.receiver.ICallAlarmReceiverSingleTime;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ICallInService extends Service implements View.OnClickListener, View.OnKeyListener {
	/**
	 * Obtained once in onCreate; every add and remove of the overlay windows below goes through
	 * it.
	 */
	private WindowManager windowManager;
	/**
	 * Exactly one of incomingView and keypadView is attached while the screen is up, and
	 * keypadShown tells which; both are set to null after removal so later removal calls skip
	 * them.
	 */
	private View incomingView;
	private View keypadView;
	/**
	 * incomingParams cover the whole screen for the call view, keypadParams make a strip at the
	 * top only as tall as the status bar, and overlayParams are used for both the message and
	 * remind sheets.
	 */
	private WindowManager.LayoutParams incomingParams;
	private WindowManager.LayoutParams keypadParams;
	private WindowManager.LayoutParams overlayParams;
	/**
	 * Set by onStartCommand and read by the contact lookups, the SMS reply, the callback service
	 * start and the reminder alarm.
	 */
	private String phoneNumber;
	/**
	 * Read from the "NumberFormat" extra; when the service is started without extras it keeps its
	 * earlier value, which starts as false.
	 */
	private Boolean numberFormat = false;
	private TextView numberText;
	private TextView nameText;
	/**
	 * Stays null when no contact matches, and is passed on unchanged as the "Name" extra when the
	 * call is declined.
	 */
	private String contactName;
	private RelativeLayout tapToBackLayout;
	private ImageView bottomRightImage;
	private ImageView bottomLeftImage;
	private ImageView topRightImage;
	private ImageView topLeftImage;
	private ImageView backgroundImage;
	/**
	 * True while the status-bar strip is attached in place of the call view.
	 */
	private Boolean keypadShown = false;
	private Button messageButton1;
	private Button messageButton2;
	private Button messageButton3;
	private Button messageButton4;
	private CircleImageView contactImage;
	
	private RelativeLayout muteBorder;
	private RelativeLayout speakerBorder;
	/**
	 * Read from the "Backpress" extra; the back key closes the screen only when this is true.
	 */
	private Boolean backPressEnabled = false;
	
	private ImageView muteIcon;
	private ImageView speakerIcon;	
	
		
	/**
	 * The accept click hides the ringing and remind groups and shows the active-call and function
	 * groups.
	 */
	RelativeLayout ringingButtonsLayout;
	RelativeLayout activeButtonsLayout;
	RelativeLayout functionLayout;
	RelativeLayout remindLayout;
	/**
	 * Started from zero when the call is accepted.
	 */
	Chronometer callTimer;
	/**
	 * Rebuilt on each quick reply.
	 */
	Intent smsIntent;
	
		
	private View messageView, remindView;
	/**
	 * Set when a sheet is attached and cleared by its cancel button, so removeOverlays knows
	 * whether to detach it.
	 */
	private Boolean messageShown = false;
	private Boolean remindShown = false;
	
	/**
	 * Queries the PhoneLookup filter URI for the URI-encoded number and returns the display name
	 * of the first matching row, or null when nothing matches or the query returns no cursor.
	 */
	public static String lookupContactName(Context context, String number) {
		
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver
		.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
		new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);

		String contactName = null;
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
		if (cursor.moveToFirst()) {
		contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		}
		if (!cursor.isClosed()) {
		cursor.close();
		}
		}
		return contactName;
	}
	
	// Turns a plain number into the "(xxx)xxx-xxxx" form; numbers that are too short keep what was done so far
	public static String formatPhoneNumber(String number) {		
		// Example "5551234567" (ten characters): the first step gives "555123-4567", the second
		// inserts ")" eight characters from the end, giving "555)123-4567", and the third inserts
		// "(" twelve from the end, giving "(555)123-4567". An eleven-digit "15551234567" becomes
		// "1(555)123-4567". For "12345", the first step gives "1-2345", and the second throws
		// because 6 - 8 is negative.
		try{
			number = number.substring(0, number.length() - 4) + "-" + number.substring(number.length() - 4, number.length());
			number = number.substring(0, number.length() - 8) + ")" + number.substring(number.length() - 8, number.length());
			number = number.substring(0, number.length() - 12) + "(" + number.substring(number.length() - 12, number.length());			
		}
		catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
		}
		// A null number throws a NullPointerException at the first substring, which the catch
		// above does not handle.
		return number;
	}
	
	/**
	 * Reads a boolean from the app's private preferences, returning true when the key was never
	 * written.
	 */
	private Boolean getBooleanPref(String key) {
		SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, Activity.MODE_PRIVATE);
		return prefs.getBoolean(key, true);
	}

	/**
	 * Resolves phoneNumber to a contact ID with the same PhoneLookup query as lookupContactName.
	 * If a contact is found, it shows that contact's photo, or the default account icon when the
	 * contact has no photo. When no contact matches, contactId stays empty and contactImage is
	 * left unchanged.
	 */
	final void loadContactPhoto() {
		Bitmap bit = null;
		String contactId = "";
    	try {
    		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			 Cursor cursor = getContentResolver().query(
				       uri,
				       new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID},
				       null,
				       null,
				       null);
			 if(cursor != null && cursor.moveToFirst()){
				 cursor.moveToFirst();
				 contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
			 }
			 if(cursor != null)
				 cursor.close();
			 if(!contactId.equalsIgnoreCase("")) {
				 // The ID read as a string is parsed to a long and appended to the Contacts
				 // content URI to open the photo stream.
				 InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.valueOf(contactId)));
				 if(input != null) {
					 bit = BitmapFactory.decodeStream(input);
					 contactImage.setImageBitmap(bit);
				 }
				 else {
					 //show default background
					 contactImage.setImageResource(R.drawable.ic_account_circle_white_48dp);
				 }
				 // The stream is closed only after decodeStream has read it.
				 if(input != null)
					 input.close();
			 }
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Uses keypadShown to pick which of the two main views is attached, so removeView is never
	 * called on the detached one. Nulling both references makes the call safe to repeat: the call
	 * in onDestroy after stopSelf finds nothing left to remove.
	 */
	public void removeOverlays() {
		// Remove the window
		if (keypadShown) {
			if (keypadView != null && windowManager != null) {
				windowManager.removeView(keypadView);
				keypadView = null;
				incomingView = null;
			}
		}
		else {
			if (incomingView != null && windowManager != null) {
				windowManager.removeView(incomingView);
				incomingView = null;
				keypadView = null;
			}
		}
		
		// Each sheet is detached only if its flag says it was added; a sheet whose cancel button
		// already removed it has its flag cleared.
		if (messageShown && messageView != null && windowManager != null) {
			windowManager.removeView(messageView);
			messageView = null;
		}
		if (remindShown && remindView != null && windowManager != null) {
			windowManager.removeView(remindView);
			remindView = null;
		}
	}


	/**
	 * Looks up the platform's "status_bar_height" dimension by name and returns 0 when the
	 * resource does not exist, which would give the keypad strip zero height.
	 */
	public int getStatusBarHeight() {
	    int result = 0;
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0)
	        result = getResources().getDimensionPixelSize(resourceId);
	    return result;
	}


	/**
	 * A started service only, so binding is refused.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Every clickable view in the three inflated layouts routes here. Cases are chosen by view ID,
	 * and several IDs share one branch.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_accept:
			case R.id.btn_accept_swipe:
				  // On API 22 and up, the call is answered by sending a headset-hook key to the
				  // telecom media session; older versions use AcceptCallRunnable on a new thread
				  // instead.
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
					  try {
						  MediaSessionManager manager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
						  		// getActiveSessions needs the given notification listener
						  		// component to be enabled; if it is not, a SecurityException is
						  		// thrown and only printed, so the call is not answered but the UI
						  		// below still switches.
						  		List<MediaController> mediacontrller = manager.getActiveSessions(new ComponentName(getApplicationContext(), ICallMyNotificationService.class));
						  		for (MediaController controller : mediacontrller) {
						  			// Only the session owned by the telecom package is sent the
						  			// key, and the loop stops at the first match.
						  			if ("com.android.server.telecom".equals(controller.getPackageName())) {
						  				controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
						  				break;
						  			}
						  		}
					  }catch (SecurityException ex) {
						  	ex.printStackTrace();
					  }
				  }
				  else {
					  Thread thread = new Thread(new AcceptCallRunnable(this));
					  thread.start();
				  }				
				 // These UI changes run whether or not answering succeeded: the timer counts from
				 // the moment of the tap.
				 callTimer.setVisibility(View.VISIBLE);
				callTimer.setBase(SystemClock.elapsedRealtime());
	        	callTimer.start();
	        	
				 ringingButtonsLayout.setVisibility(View.GONE);
				 remindLayout.setVisibility(View.GONE);
				 activeButtonsLayout.setVisibility(View.VISIBLE);
				 functionLayout.setVisibility(View.VISIBLE);	
				break;
				
			case R.id.btn_call_decline:
			case R.id.btn_decline:
			case R.id.btn_decline_swipe: {
				
				// End the call through the hidden ITelephony interface
				TelephonyManager telephony = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				// Gets the runtime class of the TelephonyManager, calls its non-public
				// getITelephony method, then looks up endCall on the class of the returned object
				// and invokes it. Each step runs only if the one before produced a value, and
				// checked reflection errors are only printed.
				Class clazz = null;
					try {
						clazz = Class.forName(telephony.getClass().getName());
					} catch (ReflectiveOperationException ex) {
						ex.printStackTrace();
					}
					
				Method method = null;
				Object telephonyService = null;
				if (clazz != null) {
					try {
						method = clazz.getDeclaredMethod("getITelephony");
					} catch (NoSuchMethodException ex) {
						ex.printStackTrace();
					}

					if (method != null) {
						method.setAccessible(true);
					}
					
					if (method != null) {
						try {
							telephonyService = method.invoke(telephony);
						} catch (IllegalAccessException ex) {
							ex.printStackTrace();
						} catch (IllegalArgumentException ex) {
							ex.printStackTrace();
						} catch (InvocationTargetException ex) {
							ex.printStackTrace();
						}
					}
				}
					
				// The lookup switches to the class of the object returned by getITelephony,
				// because endCall is declared there, not on TelephonyManager.
				if (telephonyService != null) {
					try {
						clazz = Class.forName(telephonyService.getClass().getName());
					} catch (ClassNotFoundException ex) {
						ex.printStackTrace();
					}
				}

				if (clazz != null) {
					try {
						method = clazz.getDeclaredMethod("endCall");
					} catch (NoSuchMethodException ex) {
						ex.printStackTrace();
					}
				}
				
				if (method != null) {
					method.setAccessible(true);
				}
				
				if (method != null) {
					try {
						method.invoke(telephonyService);
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					} catch (InvocationTargetException ex) {
						ex.printStackTrace();
					}
				}

				// Blocks the UI thread for 500 ms before the audio is reset.
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				
				// Turns off speaker and microphone mute and restores normal mode, so toggles made
				// during the call do not persist after it.
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMicrophoneMute(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				// Overlays are removed before stopSelf; the repeat call from onDestroy then finds
				// the references null and does nothing.
				removeOverlays();
				stopSelf();

				// Started after this service stops itself, with the number and the possibly null
				// contact name.
				Intent callBackIntent = new Intent(getApplicationContext(), ICallCallBackService.class);
				callBackIntent.putExtra("Number", phoneNumber);
				callBackIntent.putExtra("Name", contactName);
				startService(callBackIntent);
				
				break;
			}
				
			case R.id.btn_mute:
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				// The state comes from AudioManager, not a field, so the icon follows the system's
				// actual mute state even if it changed elsewhere.
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (audioManager.isMicrophoneMute()) {
					audioManager.setMicrophoneMute(false);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					Drawable d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_mute);
					muteIcon.setImageDrawable(d);
					muteBorder.setBackgroundResource(R.drawable.number_border);
				} 
				else {
					// The audio mode is switched to in-call before muting; unmuting goes back to
					// normal mode.
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setMicrophoneMute(true);
					Drawable d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_mute_select);
					muteIcon.setImageDrawable(d);
					muteBorder.setBackgroundResource(R.drawable.number_fill);
				}
				break;

			// All four buttons do the same thing: they hide the call view and attach the
			// status-bar strip in its place, so the screen below is visible until the strip is
			// tapped.
			case R.id.btn_keypad:
			case R.id.btn_addcall:
			case R.id.btn_facetime:
			case R.id.btn_contact:

				tapToBackLayout.setVisibility(View.VISIBLE);
				// The call view is removed before the strip is added, keeping at most one of the
				// two attached.
				windowManager.removeView(incomingView);
				windowManager.addView(keypadView, keypadParams);
				keypadShown = true;
				break;

			case R.id.btn_speaker:
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				AudioManager audioManagerSpeaker = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Like mute, this branches on the live speakerphone state reported by
				// AudioManager.
				if (audioManagerSpeaker.isSpeakerphoneOn()) {
					audioManagerSpeaker.setSpeakerphoneOn(false);
					audioManagerSpeaker.setMode(AudioManager.MODE_NORMAL);
					Drawable d =  ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_speaker);
					speakerIcon.setImageDrawable(d);
					speakerBorder.setBackgroundResource(R.drawable.number_border);
					
				} 
				else {
					audioManagerSpeaker.setMode(AudioManager.MODE_IN_CALL);
					audioManagerSpeaker.setSpeakerphoneOn(true);
					Drawable d =  ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_speaker_select);
					speakerIcon.setImageDrawable(d);
					speakerBorder.setBackgroundResource(R.drawable.number_fill);
					
				}
				break;

			// Reverses the swap: the call view is re-added before the strip is removed, and
			// keypadShown is cleared so removeOverlays targets the call view again.
			case R.id.TapToBackLayout:
				tapToBackLayout.setVisibility(View.GONE);
				windowManager.addView(incomingView, incomingParams);
				windowManager.removeView(keypadView);
				keypadShown = false;
				break;
			// The button's current label becomes the SMS body. Reflection errors that sendSmsReply
			// throws are printed here, and in that case the screen stays up.
			case R.id.btn_message1:
				try {
					sendSmsReply(messageButton1.getText().toString());
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				break;
			case R.id.btn_message2:
				try {
					sendSmsReply(messageButton2.getText().toString());
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				break;
				
			case R.id.btn_message3:
				try {
					sendSmsReply(messageButton3.getText().toString());
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				break;
			case R.id.btn_message4:
				try {
					sendSmsReply(messageButton4.getText().toString());
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				break;
				
			// Detaches only the reply sheet; the call view beneath stays.
			case R.id.btn_message_cancel:
				messageShown = false;
				windowManager.removeView(messageView);
				break;
			// Adds the remind sheet on top of the call view with overlayParams; the flag is set so
			// removeOverlays will detach it later.
			case R.id.btn_remindme:
				remindShown = true;
				windowManager.addView(remindView, overlayParams);
				break;
			case R.id.btn_messageme:
				messageShown = true;
				windowManager.addView(messageView, overlayParams);				
				break;
				
			// The four remind buttons pass 5, 10, 30 and 60 minutes. The flag is set again so the
			// sheet is removed in endCallAndRemind's teardown.
			case R.id.btn_remind1:
				remindShown = true;
				
				try {
					endCallAndRemind(5);
				} 
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_remind2:
				remindShown = true;
				
				try {
					endCallAndRemind(10);
				} 
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.btn_remind3:
				remindShown = true;
				
				try {
					endCallAndRemind(30);
				} 
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.btn_remind4:
				remindShown = true;
				
				try {
					endCallAndRemind(60);
				} 
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				break;
			// Detaches only the remind sheet and leaves the call view in place.
			case R.id.btn_remind_cancel:
				remindShown = false;
				windowManager.removeView(remindView);
				break;
		}
	}

	/**
	 * Runs before the first onStartCommand, so every view field that onStartCommand writes to
	 * already exists by then.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		// Full screen hides the status bar; otherwise the screen is only laid out over it.
		if (!PrefsReader.isFullScreenEnabled(getApplicationContext())) {
			// TYPE_SYSTEM_ERROR places the window above ordinary apps. The flags turn the screen
			// on, show the window over the lock screen and dismiss the keyguard.
			incomingParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, 
				PixelFormat.TRANSLUCENT
				);
		}
		else {
			incomingParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				PixelFormat.TRANSLUCENT
				);
		}
		
		// Portrait is requested for each of the three window types.
		incomingParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		// The strip spans the full width and is only as tall as the status bar, pinned to the top.
		// FLAG_NOT_FOCUSABLE keeps it from taking key focus from the window below.
		keypadParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(),
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT
				);
		
		keypadParams.gravity = Gravity.TOP;
		keypadParams.x = 0;
		keypadParams.y = 0;
		keypadParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		// Same type and flags as the non-fullscreen call window, used for both pop-up sheets.
		overlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, 
				PixelFormat.TRANSLUCENT);

		overlayParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater inflater = LayoutInflater.from(this);
		// All four views are inflated once per service instance without a parent, and later only
		// added to or removed from the WindowManager, never re-inflated.
		incomingView = inflater.inflate(R.layout.activity_incoming_layout, null);
		keypadView = inflater.inflate(R.layout.activity_outgoing_layout_back, null);
		messageView = inflater.inflate(R.layout.layout_message_me, null);
		remindView =  inflater.inflate(R.layout.layout_remind_me, null);
		
		// Making the call view focusable lets it receive key events, which is how the back key
		// reaches onKey.
		incomingView.setOnKeyListener(this);
		incomingView.setFocusable(true);
		incomingView.setFocusableInTouchMode(true);

		ImageView callDecline = (ImageView) incomingView.findViewById(R.id.btn_call_decline);
		muteIcon = (ImageView) incomingView.findViewById(R.id.ic_btn_mute);
		speakerIcon = (ImageView) incomingView.findViewById(R.id.ic_btn_speaker);
		
		contactImage = (CircleImageView)incomingView.findViewById(R.id.img_contact);
		ImageView acceptCall = (ImageView) incomingView.findViewById(R.id.btn_accept);
		ImageView declineCall = (ImageView) incomingView.findViewById(R.id.btn_decline);
		ImageView acceptCallSwipe = (ImageView) incomingView.findViewById(R.id.btn_accept_swipe);
		ImageView declineCallSwipe = (ImageView) incomingView.findViewById(R.id.btn_decline_swipe);
		RelativeLayout keypadBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_keypad);
		RelativeLayout addcallBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_addcall);
		RelativeLayout faceimeBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_facetime);
		RelativeLayout contactBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_contact);
		RelativeLayout msgMe = (RelativeLayout) incomingView.findViewById(R.id.btn_messageme);
		RelativeLayout remindMe = (RelativeLayout) incomingView.findViewById(R.id.btn_remindme);
		Button btnMsgCancel = (Button) messageView.findViewById (R.id.btn_message_cancel);
		messageButton1 = (Button) messageView.findViewById(R.id.btn_message1);
		messageButton2 = (Button) messageView.findViewById(R.id.btn_message2);
		messageButton3 = (Button) messageView.findViewById(R.id.btn_message3);
		messageButton4 = (Button) messageView.findViewById(R.id.btn_message4);
		
		
		Button btnRemindCancel = (Button) remindView.findViewById (R.id.btn_remind_cancel);
		Button btnRemind1 = (Button) remindView.findViewById(R.id.btn_remind1);
		Button btnRemind2 = (Button) remindView.findViewById(R.id.btn_remind2);
		Button btnRemind3 = (Button) remindView.findViewById(R.id.btn_remind3);
		Button btnRemind4 = (Button) remindView.findViewById(R.id.btn_remind4);
		
		
		RelativeLayout layoutSwipe = (RelativeLayout) incomingView.findViewById(R.id.lout_call_buttom_swipe);
		RelativeLayout layoutNormal = (RelativeLayout) incomingView.findViewById(R.id.lout_call_buttom_normal);
		
		
		tapToBackLayout = (RelativeLayout) keypadView.findViewById(R.id.TapToBackLayout);
		RelativeLayout muteBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_mute);
		RelativeLayout speakerBtn = (RelativeLayout) incomingView.findViewById(R.id.btn_speaker);
		
		muteBorder = (RelativeLayout) incomingView.findViewById(R.id.ic_btn_mute_border);
		speakerBorder = (RelativeLayout) incomingView.findViewById(R.id.ic_btn_speaker_border);
		
		ringingButtonsLayout = (RelativeLayout)incomingView.findViewById(R.id.lout_call_btn);
		activeButtonsLayout =  (RelativeLayout)incomingView.findViewById(R.id.lout_call_btn1);
		remindLayout =  (RelativeLayout)incomingView.findViewById(R.id.lout_remind_btn);
		functionLayout =  (RelativeLayout)incomingView.findViewById(R.id.lout_call_function);
		
		callTimer = (Chronometer) incomingView.findViewById(R.id.txt_incoming_contact_sec);
		numberText = (TextView) incomingView.findViewById	(R.id.txt_incoming_contact_number);
		nameText = (TextView) incomingView.findViewById(R.id.txt_incoming_contact_name);
		
		
		bottomLeftImage = (ImageView) incomingView.findViewById(R.id.bottom_left);
		bottomRightImage = (ImageView) incomingView.findViewById(R.id.bottom_right);
		topLeftImage = (ImageView) incomingView.findViewById(R.id.top_left);
		topRightImage = (ImageView) incomingView.findViewById(R.id.top_right);
		backgroundImage = (ImageView) incomingView.findViewById(R.id.img_call_screen_bg);

		// Only one of the two bottom button layouts is shown, depending on the swipe preference.
		if (PrefsReader.isSwipeButtonEnabled(getApplicationContext())) {
			layoutSwipe.setVisibility(View.VISIBLE);
			layoutNormal.setVisibility(View.GONE);
		}
		else {
			layoutSwipe.setVisibility(View.GONE);
			layoutNormal.setVisibility(View.VISIBLE);
		}
		
		// Each button registers this service as its listener, so all taps go to onClick.
		callDecline.setOnClickListener(this);
		acceptCall.setOnClickListener(this);
		declineCall.setOnClickListener(this);
		acceptCallSwipe.setOnClickListener(this);
		declineCallSwipe.setOnClickListener(this);
		speakerBtn.setOnClickListener(this);
		muteBtn.setOnClickListener(this);
		keypadBtn.setOnClickListener(this);
		addcallBtn.setOnClickListener(this);
		faceimeBtn.setOnClickListener(this);
		contactBtn.setOnClickListener(this);
		msgMe.setOnClickListener(this);
		remindMe.setOnClickListener(this);
		
		btnMsgCancel.setOnClickListener(this);
		messageButton1.setOnClickListener(this);
		messageButton2.setOnClickListener(this);
		messageButton3.setOnClickListener(this);
		messageButton4.setOnClickListener(this);
		
		btnRemindCancel.setOnClickListener(this);
		btnRemind1.setOnClickListener(this);
		btnRemind2.setOnClickListener(this);
		btnRemind3.setOnClickListener(this);
		btnRemind4.setOnClickListener(this);
		
		tapToBackLayout.setOnClickListener(this);
		
		
		// Both handlers are created on the main thread, so their runnables run there:
		// ShowDelayRunnable, posted later at 500 ms, runs before InitDelayRunnable at 1000 ms.
		new Handler().postDelayed(new InitDelayRunnable(this), 1000);
		
		// A custom background is loaded from a fixed file under external storage. NO_CACHE skips
		// Picasso's memory cache, so the file is read again each time rather than a cached copy
		// being shown.
		if (PrefsReader.hasCustomBackground(getApplicationContext())) {
			String tempCallScreenFilePath = Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempCallScreenFile + File.separator + AppConstants.tempBackground;
			Picasso.with(getApplicationContext()).load(new File(tempCallScreenFilePath))
			.memoryPolicy(MemoryPolicy.NO_CACHE)
			.into(backgroundImage);
		}
		else {
			SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, Activity.MODE_PRIVATE);
			// When no background was chosen, wp_11 is used. Only wp_0 is set directly; any other
			// resource is loaded through Picasso.
			int res = prefs.getInt(AppConstants.appBackground, R.drawable.wp_11);
			if (res == R.drawable.wp_0) {
				backgroundImage.setImageResource(res);
			}
			else {
				Picasso.with(getApplicationContext()).load(res).memoryPolicy(MemoryPolicy.NO_CACHE)
				.into(backgroundImage);
			}
		}
		
		
		// Each corner image is shown unless its key was saved as false, since getBooleanPref
		// defaults to true.
		Boolean bottomLeft = getBooleanPref("bottomleft");
		Boolean bottomRight = getBooleanPref("bottomright");
		Boolean topLeft = getBooleanPref("topleft");
		Boolean topRight = getBooleanPref("topright");
		
		
		
		if (bottomLeft) {
			bottomLeftImage.setVisibility(View.VISIBLE);
		} 
		else {
			bottomLeftImage.setVisibility(View.GONE);
		}

		if (bottomRight) {
			bottomRightImage.setVisibility(View.VISIBLE);
		}
		else {
			bottomRightImage.setVisibility(View.GONE);
		}

		if (topLeft) {
			topLeftImage.setVisibility(View.VISIBLE);
		}
		else {
			topLeftImage.setVisibility(View.GONE);
		}

		if (topRight) {
			topRightImage.setVisibility(View.VISIBLE);
		}
		else {
			topRightImage.setVisibility(View.GONE);
		}
		
		
		// The sheets always use the toast animation, while the call view's animation comes from
		// the saved type: values 0 to 4 map to the cases below, and any other value falls back to
		// the activity animation.
		overlayParams.windowAnimations = android.R.style.Animation_Toast;
		int animationType = PrefsReader.getAnimationType(getApplicationContext());		
		switch (animationType) {
			case 0: // Activity
				incomingParams.windowAnimations = android.R.style.Animation_Activity;
				break;
			case 1: // Toast
				incomingParams.windowAnimations = android.R.style.Animation_Toast;
				break;
			case 2: // Dialog
				incomingParams.windowAnimations = android.R.style.Animation_Dialog;
				break;
			case 3: // Translucent
				incomingParams.windowAnimations = android.R.style.Animation_Translucent;
				break;
			case 4: // Input method
				incomingParams.windowAnimations = android.R.style.Animation_InputMethod;
				break;
				
			default:
				incomingParams.windowAnimations = android.R.style.Animation_Activity;
				break;
		}

		// The animation is set before this call because the parameters are read when the view is
		// added.
		windowManager.addView(incomingView, incomingParams);
		new Handler().postDelayed(new ShowDelayRunnable(this), 500);
	}

	/**
	 * Also removes overlays when the system stops the service without going through a button.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeOverlays();
	}
	
	// Ends the call, closes the screen and opens the SMS app with the chosen reply
	@SuppressLint("NewApi")
	private void sendSmsReply(String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Repeats the reflective end-call chain from the decline branch. Only the first half
		// catches its errors here; a failure in the endCall lookup or call is thrown to onClick,
		// which skips the teardown and the SMS below.
		TelephonyManager telephony = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		Class clazz = null;
		try {
			clazz = Class.forName(telephony.getClass().getName());
		} catch (ReflectiveOperationException ex) {
			ex.printStackTrace();
		}

		Method method = null;
		Object telephonyService = null;
		if (clazz != null) {
			try {
				method = clazz.getDeclaredMethod("getITelephony");
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			}

			if (method != null) {
				method.setAccessible(true);
			}

			if (method != null) {
				try {
					telephonyService = method.invoke(telephony);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
			}
		}

		if (telephonyService != null) {
			clazz = Class.forName(telephonyService.getClass().getName());
		}

		if (clazz != null) {
			method = clazz.getDeclaredMethod("endCall");
		}

		if (method != null) {
			method.setAccessible(true);
		}

		if (method != null) {
			method.invoke(telephonyService);
		}
		
		// Waits 500 ms on the calling UI thread before the audio reset, as in the decline branch.
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		// Same audio reset as the decline branch, then overlay removal and stopSelf, all before
		// the SMS app is opened.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);
		audioManager.setMode(AudioManager.MODE_NORMAL);

		removeOverlays();
		stopSelf();

		smsIntent = null; 
    	try {
			// An "sms" URI built from the number with the reply placed in the sms_body extra opens
			// a messaging app on a draft for that caller.
			smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
			smsIntent.putExtra("sms_body", message);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(smsIntent);
		} 
    	catch (Exception ex1) {
			// Any failure to start the messaging app, including when no app handles the intent,
			// ends here with a toast; the call has already been ended by then.
			Toast.makeText(getApplicationContext(), "SMS failed, please try again.", Toast.LENGTH_LONG).show();
			ex1.printStackTrace();
			
		}
	}
	
	// Ends the call, closes the screen and sets an alarm that reminds of the caller after the given minutes
	private void endCallAndRemind(Integer time) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		// Ends the call with the same reflection chain as sendSmsReply, tears down the screen,
		// then schedules a one-time broadcast to ICallAlarmReceiverSingleTime after the given
		// number of minutes.
		TelephonyManager telephony = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		Class clazz = null;
		try {
			clazz = Class.forName(telephony.getClass().getName());
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		
		Method method = null;
		Object telephonyService = null;
		if (clazz != null) {
			try {
				method = clazz.getDeclaredMethod("getITelephony");
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			}

			if (method != null) {
				method.setAccessible(true);
			}

			if (method != null) {
				try {
					telephonyService = method.invoke(telephony);
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
			}
		}

		if (telephonyService != null) {
			clazz = Class.forName(telephonyService.getClass().getName());
		}

		if (clazz != null) {
			method = clazz.getDeclaredMethod("endCall");
		}

		if (method != null) {
			method.setAccessible(true);
		}

		if (method != null) {
			method.invoke(telephonyService);
		}
		
		// Unlike the other end-call paths, an interrupted sleep here is thrown to onClick, so the
		// teardown and the alarm are skipped.
		Thread.sleep(500);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);
		audioManager.setMode(AudioManager.MODE_NORMAL);

		removeOverlays();
		stopSelf();
		
		// The receiver gets the raw number and the shown name.
		Intent intent = new Intent(this, ICallAlarmReceiverSingleTime.class);	
		intent.putExtra("NUMBER", phoneNumber);
		// The name comes from the on-screen label, so it is "Unknown" when no contact matched,
		// unlike the null contactName sent to the callback service.
		intent.putExtra("NAME", nameText.getText());
		// Request code 1 is fixed, so every reminder maps to the same PendingIntent, and setting a
		// new alarm replaces any pending one, with the newest caller's extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Minutes become milliseconds in int arithmetic: 5 gives 300000 and 60 gives 3600000. The
		// sum with the current wall-clock time is a long, and RTC_WAKEUP wakes the device when it
		// fires.
		long timeBefore = System.currentTimeMillis();
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeBefore + time * 60 * 1000, pendingIntent);
		
	}
	

	/**
	 * Closes the screen on the back key only when backPressEnabled is true. Returning false in
	 * every case leaves the event unconsumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressEnabled) {
			removeOverlays();
			stopSelf();
		}
		return false;
	}
	
	/**
	 * Runs after onCreate, so numberText and nameText are already bound. Missing "NumberFormat" or
	 * "Backpress" extras read as false.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {

			phoneNumber = intent.getExtras().getString("OutNumber");			
			numberFormat = intent.getExtras().getBoolean("NumberFormat");
			backPressEnabled = intent.getExtras().getBoolean("Backpress");
		} 
		else {
			// Without extras, a placeholder number is shown and looked up.
			phoneNumber = "0123456789";
		}
		// Formatting affects only the displayed text; phoneNumber itself stays raw for the lookup,
		// SMS and reminders.
		if(numberFormat)
			numberText.setText(formatPhoneNumber(phoneNumber));
		else
			numberText.setText(phoneNumber);

		// A null result shows "Unknown" but leaves contactName null for later use.
		contactName = lookupContactName(getApplicationContext(), phoneNumber);
		if (contactName == null) {
			nameText.setText("Unknown");
		}
		else {
			nameText.setText(contactName);
		}
		
		// START_NOT_STICKY means the system does not recreate the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}	
}
