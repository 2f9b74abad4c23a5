/*
 * A Robolectric test that opens the privacy policy screen with no active network. It checks that
 * the WebView loads the policy page bundled in the app's assets, that a toast asks for a
 * connection, and that tapping the back view finishes the screen.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyJobsTest {

    @Test
    public void offlineShowsBundledPolicyAndBackLeaves() {
        // Setting the active network info to null is how this test makes the screen see no
        // connection before it is created.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ICallPrivacyPolicyActivity activity = Robolectric.setupActivity(ICallPrivacyPolicyActivity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        // fback is the screen's own back view, not the system Back key.
        activity.findViewById(R.id.fback).performClick();
        assertTrue(activity.isFinishing());
    }
}
