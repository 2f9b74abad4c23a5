package avalon.callscreen.icallscreen;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the screens' banners and the one interstitial shown when a screen is left.
 */
public class AdHelper {
    private static InterstitialAd interstitial;

    public static void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitial(Activity activity) {
        interstitial = new InterstitialAd(activity.getApplicationContext());
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded; kept static, so it works after the activity
     * has finished.
     */
    public static void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
