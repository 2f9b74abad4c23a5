package avalon.callscreen.icallscreen;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the details screen's banner once an ad has loaded into it.
 */
class AdVisibilityListener extends AdListener {
	final ICallContactDetailsActivity activity;
	private final AdView adView;

	AdVisibilityListener(ICallContactDetailsActivity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}
}
