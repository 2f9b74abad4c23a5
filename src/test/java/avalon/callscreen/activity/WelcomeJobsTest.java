/*
 * Robolectric tests of ICallWelcomeActivity's intro pager. Before each activity is built, a test
 * sets the overlay permission, the three runtime permissions and the
 * enabled_notification_listeners setting, and the asserted slide count right after creation shows
 * that every slide whose grant is already there is left out. Next moves forward freely over the
 * four fixed slides, but on a permission slide it only shows a toast until that grant exists. Next
 * on the last slide finishes the activity and stores that the intro ran.
 */
package avalon.callscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {
    /**
     * The activity checks permissions and settings against this same Application, so grants made
     * on it during a test are seen by the next tap.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void next(ICallWelcomeActivity activity) {
        // All navigation goes through the Next button's click, so each step runs the same checks
        // as a user's tap.
        activity.findViewById(R.id.btn_next).performClick();
    }

    /** Next on the last slide, the overlay slide: refused until overlays are allowed, then the intro ends. */
    private void nextOnTheLastOverlaySlide(ICallWelcomeActivity activity) {
        next(activity);
        assertEquals("Grant overlay Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Only the overlay flag changes between the two taps, so it alone decides whether the last
        // Next ends the intro.
        ShadowSettings.setCanDrawOverlays(true);
        next(activity);
        assertTrue(activity.isFinishing());
        // The intro flag is written on the same tap that finishes the activity.
        assertTrue(PrefsReader.isAppIntroShown(app));
    }

    @Test
    public void introWalksThroughItsPermissionSlidesAndStoresThatItRan() {
        ShadowSettings.setCanDrawOverlays(false);
        // An empty list names no listener, so the notification access slide is included.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ICallWelcomeActivity activity = Robolectric.setupActivity(ICallWelcomeActivity.class);
        // Four fixed slides, then permissions (5), notification access (7), overlay (6).
        assertEquals(7, activity.pagerAdapter.getCount());
        // One dot per slide.
        assertEquals(7, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        // Four taps pass the fixed slides unchecked and reach index 4, the runtime permission
        // slide.
        for (int i = 0; i < 4; i++) next(activity);
        assertEquals(4, activity.viewPager.getCurrentItem());
        next(activity);
        assertEquals("Grant Permission", ShadowToast.getTextOfLatestToast());
        // With none of the three permissions granted, Next stays on index 4.
        assertEquals(4, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.btn_skip).performClick();
        // Skip on this slide steps back to index 3; the next tap returns to 4 with no check, as
        // the one after the grant then reaches 5.
        assertEquals(3, activity.viewPager.getCurrentItem());
        next(activity);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        next(activity);
        assertEquals(5, activity.viewPager.getCurrentItem());
        next(activity);
        assertEquals("Grant Notification Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(5, activity.viewPager.getCurrentItem());

        // The entry is the package name, a slash and the listener service; in the all-granted test
        // an entry of the package name and "/x" also drops the slide.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/avalon.callscreen.icallscreen.notification.ICallMyNotificationService");
        next(activity);
        // Index 6 is the overlay slide, the last of the seven.
        assertEquals(6, activity.viewPager.getCurrentItem());
        nextOnTheLastOverlaySlide(activity);
    }

    @Test
    public void aSixSlideIntroEndsOnItsLastSlideOnceOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ICallWelcomeActivity activity = Robolectric.setupActivity(ICallWelcomeActivity.class);
        // Four fixed slides, notification access (7), overlay (6) last.
        assertEquals(6, activity.pagerAdapter.getCount());
        // Five taps reach index 5, the last slide.
        for (int i = 0; i < 5; i++) next(activity);
        assertEquals(5, activity.viewPager.getCurrentItem());
        nextOnTheLastOverlaySlide(activity);
    }

    @Test
    public void slideButtonsAskForTheirPermissions() {
        ShadowSettings.setCanDrawOverlays(false);
        ICallWelcomeActivity activity = Robolectric.setupActivity(ICallWelcomeActivity.class);
        // The slide handlers are called directly with a null view; the test expects the permission
        // request to carry request code 10.
        activity.layoutFive(null);
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.layoutSeven(null);
        // The notification access slide opens the system's notification listener settings by this
        // action string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        activity.layoutSix(null);
        // The overlay slide opens the system screen for managing the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withEverythingGrantedTheIntroEndsAfterTheFourthSlide() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x");
        ICallWelcomeActivity activity = Robolectric.setupActivity(ICallWelcomeActivity.class);
        assertEquals(4, activity.pagerAdapter.getCount());
        // Three taps land on the fourth and last slide without finishing.
        for (int i = 0; i < 3; i++) next(activity);
        assertFalse(activity.isFinishing());
        next(activity);
        assertTrue(activity.isFinishing());
        // The flag is read straight from the "PREFS" file under "appintro" here, rather than
        // through PrefsReader, which fixes both names.
        assertTrue(app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("appintro", false));
    }
}
