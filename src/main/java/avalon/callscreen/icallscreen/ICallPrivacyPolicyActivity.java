/*
 * Shows the privacy policy in a WebView, with a progress dialog while it loads. When a connection
 * is detected it loads the online page; otherwise it loads the copy bundled in the app's assets
 * and shows a toast. The web view client receives this activity twice, and the back button gets
 * its own click listener.
 */
package avalon.callscreen.icallscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.calllog.ConnectionDetector;

public class ICallPrivacyPolicyActivity extends Activity {
	ImageView backButton;
	WebView webView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The dialog can be cancelled with back or a tap outside, so the user can dismiss it while
		// the page loads.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);

		backButton = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);

		backButton.setOnClickListener(new BackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PolicyWebViewClient(this, this));

		// The online check is made once, at creation, and decides which of the two sources is
		// loaded.
		boolean conn = ConnectionDetector.getInstance(getApplicationContext()).isOnline(getApplicationContext());
		if (conn) {
			progressDialog.show();
			// If loadUrl throws, the dialog is dismissed here so it does not stay on screen.
			try {
				webView.loadUrl("https://policy.example/privacy-policy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}

		} else {
			// Offline: show the bundled copy of the policy
			progressDialog.show();
			// The same dismiss-on-exception handling applies to the bundled copy.
			try {
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
		}

	}
}
