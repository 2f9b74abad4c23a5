/*
 * Watches page loads in the voice fragment's web view. It closes the fragment's progress dialog
 * when a page finishes loading and shows the error text in a toast when loading fails.
 */
package avalon.callscreen.icallscreen.calllog;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class WebPageClient extends WebViewClient {
  final VoiceFragment host;
  
  WebPageClient(VoiceFragment host) {
    this.host = host;
  }
  
  public void onPageFinished(WebView view, String url) {
    // The host's dialog must be non-null by the time any page finishes loading.
    this.host.dialog.dismiss();
    super.onPageFinished(view, url);
  }
  
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Shows the error description in a long toast.
    Toast.makeText(this.host.getContext(), description, Toast.LENGTH_LONG).show();
  }
}
