/*
 * WebView client for the privacy policy screen that dismisses the activity's progress dialog when
 * a page finishes and toasts load errors through the given context.
 */
package avalon.callscreen.icallscreen;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
    final ICallPrivacyPolicyActivity activity;
    private final Activity context;

    PolicyWebViewClient(ICallPrivacyPolicyActivity iCallPrivacyPolicyActivity, Activity context) {
        this.activity = iCallPrivacyPolicyActivity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The activity's dialog must exist before the first page finishes, because it is dismissed
        // on every finished load.
        this.activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shows the error text as a short toast, and the progress dialog is left alone here.
        Toast.makeText(this.context, description, Toast.LENGTH_SHORT).show();
    }
}
