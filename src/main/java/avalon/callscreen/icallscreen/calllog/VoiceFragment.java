/*
 * Shows the privacy policy in a JavaScript-enabled WebView behind a cancelable progress dialog.
 * When ConnectionDetector reports the device online, the remote page is loaded; otherwise the
 * bundled asset copy is loaded and a toast asks the user to connect. The dialog is still showing
 * when onCreateView returns, and this fragment is handed to WebPageClient, which can reach the
 * dialog and webview fields.
 */
package avalon.callscreen.icallscreen.calllog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;

public class VoiceFragment extends Fragment {
	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy, container,
				false);

		dialog = new ProgressDialog(getActivity());

		dialog.setMessage("Please wait...");
		dialog.setCancelable(true);
		// The back key or an outside touch can dismiss the spinner, so a stalled load never blocks
		// the screen.
		dialog.setCanceledOnTouchOutside(true);

		webview = (WebView) view.findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebPageClient(this));
		if (ConnectionDetector.getInstance(getContext()).isOnline(getContext())) {
			dialog.show();
			try {
				webview.loadUrl("http://policy-host.example/2018/02/privacy-policy.html");
			} catch (Exception e) {
				dialog.dismiss();

			}

		} else {
			dialog.show();
			try {
				webview.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				dialog.dismiss();
			}
			Toast.makeText(getContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();

		}

		return view;

	}

	ProgressDialog dialog;
	WebView webview;

}
