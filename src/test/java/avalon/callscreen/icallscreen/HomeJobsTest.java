/*
 * Robolectric tests for the splash, home, exit-dialog and settings screens. They check which
 * activity each action starts, what gets stored, and which dialogs appear. Before each test, both
 * shadow networks are marked disconnected. The intro flag in the "PREFS" file decides whether the
 * home screen launches the welcome activity, so tests about the home screen itself set that flag
 * first. Started activities are taken from the shadow's queue one at a time, so each check
 * consumes the intent it inspects.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import avalon.callscreen.activity.ICallWelcomeActivity;
import avalon.callscreen.icallscreen.d.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Application context for the helpers; preferences written through it are read by activities
     * built later in the same test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The host's networks have no type names, which a device's have; here both are down. */
    @Before
    public void offline() {
        deviceOffline();
    }

    /**
     * Static, so it can run without a test instance; it replaces the info for network types 0 and
     * 1 with disconnected entries.
     */
    static void deviceOffline() {
        org.robolectric.shadows.ShadowConnectivityManager networks = shadowOf((ConnectivityManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        // Indexed by network type: type 0 is named "MOBILE" and type 1 "WIFI".
        String[] names = {"MOBILE", "WIFI"};
        for (int type = 0; type < 2; type++) {
            android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED);
            // The shadow factory takes no type name, so the name field is written by reflection on
            // the built object.
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", names[type]);
            networks.setNetworkInfo(type, info);
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before the next activity is built and
     * reads it.
     */
    private void introShown() {
        app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putBoolean("appintro", true).commit();
    }

    /**
     * Pops one started intent from the activity's shadow and returns its target class, or null if
     * nothing was started; a second call sees the next intent, not the same one.
     */
    private Class<?> nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void splashHandsOverToHomeAfterTwoAndAHalfSeconds() {
        ICallSpashScreen splash = Robolectric.setupActivity(ICallSpashScreen.class);
        // 2400 ms is just short of the 2500 ms hand-over, so nothing has started yet; the
        // following 100 ms crosses it and the home activity starts while the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ICallMainActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashCancelsTheHandOver() {
        ICallSpashScreen splash = Robolectric.setupActivity(ICallSpashScreen.class);
        // Back is pressed before the delay ends; idling a full 3 s afterwards shows the pending
        // hand-over was dropped, not just delayed.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(splash));
    }

    @Test
    public void homeStartsTheIntroOnlyUntilItHasRun() {
        ICallMainActivity home = Robolectric.setupActivity(ICallMainActivity.class);
        // With no intro flag, the first home screen starts the welcome activity; after the flag is
        // set, a fresh home screen starts nothing and shows the app name as its title.
        assertEquals(ICallWelcomeActivity.class, nextStarted(home));
        introShown();
        home = Robolectric.setupActivity(ICallMainActivity.class);
        assertNull(nextStarted(home));
        assertEquals(app.getString(R.string.app_name), home.getActionBar().getTitle());
    }

    @Test
    public void homeTilesAndButtonsOpenTheirScreens() {
        introShown();
        // visible() attaches the window so the grid has a real parent, and idling runs any posted
        // work before the adapter is read.
        ICallMainActivity home = Robolectric.buildActivity(ICallMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(R.id.gridview_home);
        assertEquals(4, grid.getAdapter().getCount());
        // The third tile's label contains a line break, which is compared as is.
        assertEquals("Call\nBlocker", ((TextView) grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.txt_grid_item)).getText().toString());
        // Tile i and button i are both expected to open screens[i], so the two loops share this
        // order.
        Class<?>[] screens = {ICallSettingActivity.class, ICallBackgroundActivity.class,
                ICallCallBlockerActivity.class, ICallRingtoneActivity.class};
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, 0);
            assertEquals(screens[i], nextStarted(home));
        }
        // The button row is found by position: the third child of the view pager's parent.
        // Reordering that layout changes what this lookup returns.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(R.id.viewpager_home).getParent()).getChildAt(2);
        for (int i = 0; i < 4; i++) {
            ((Button) buttons.getChildAt(i)).performClick();
            assertEquals(screens[i], nextStarted(home));
        }
        // Called directly with a throwaway PopupMenu's menu, only to check that building the
        // options menu reports success.
        assertTrue(home.onCreateOptionsMenu(new android.widget.PopupMenu(home, grid).getMenu()));
    }

    @Test
    public void backAsksBeforeLeavingAndRateOpensTheStorePage() {
        introShown();
        ICallMainActivity home = Robolectric.setupActivity(ICallMainActivity.class);
        // Back opens a confirmation dialog instead of finishing at once.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(home.isFinishing());

        // A second home screen checks the negative button, which finishes without starting any
        // activity.
        home = Robolectric.setupActivity(ICallMainActivity.class);
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsAreStoredWhereTheReadersLookAndOpenTheirScreens() {
        // setup() runs create, start and resume, so the settings fragment is attached in
        // content_frame before it is looked up.
        ActivityController<ICallSettingActivity> controller = Robolectric.buildActivity(ICallSettingActivity.class).setup();
        ICallSettingActivity settings = controller.get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        // Full screen reads as on when nothing is stored; after the fragment's preferences change,
        // PrefsReader sees the new values. This shows the fragment writes where PrefsReader reads,
        // with the animation stored as "3" and read back as the integer 3.
        assertTrue(PrefsReader.isFullScreenEnabled(app));
        ((CheckBoxPreference) fragment.findPreference("preffullscreen")).setChecked(false);
        ((ListPreference) fragment.findPreference("prefanimation")).setValue("3");
        ((CheckBoxPreference) fragment.findPreference("prefnumberformate")).setChecked(true);
        assertFalse(PrefsReader.isFullScreenEnabled(app));
        assertEquals(3, (int) PrefsReader.getAnimationType(app));
        assertTrue(PrefsReader.isNumberFormatEnabled(app));

        Preference rate = fragment.findPreference("ratenow");
        // Click listeners are called directly: "ratenow" opens the privacy policy screen and
        // "PrefRoundCorner" the round-corner screen.
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        assertEquals(ICallPrivacyPolicyActivity.class, nextStarted(settings));
        Preference corners = fragment.findPreference("PrefRoundCorner");
        corners.getOnPreferenceClickListener().onPreferenceClick(corners);
        assertEquals(ICallRoundCornerActivity.class, nextStarted(settings));

        // android.R.id.home is the action bar's up item; choosing it finishes the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
