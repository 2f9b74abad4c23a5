/*
 * Routes a tap on the home grid by its position. Positions 0 to 3 open the settings, background,
 * call blocker and ringtone screens, and 4 checks the internet connection. Position 5 opens the
 * store page for the fragment's app id. Each screen intent is stored on the fragment before it is
 * started.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.ICallBackgroundActivity;
import avalon.callscreen.icallscreen.ICallCallBlockerActivity;
import avalon.callscreen.icallscreen.ICallRingtoneActivity;
import avalon.callscreen.icallscreen.ICallSettingActivity;
import avalon.callscreen.icallscreen.d.AppConstants;

class MainGridClickListener
implements AdapterView.OnItemClickListener
{
  final MainFragment fragment;
  
  MainGridClickListener(MainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Any other position falls through and does nothing.
    switch (position)
    {
    case 0: 
      // The intent is built from the application context held by the fragment and started through
      // the fragment.
      this.fragment.launchIntent = new Intent(this.fragment.appContext, ICallSettingActivity.class);
      this.fragment.startActivity(this.fragment.launchIntent);
      break;
    case 1: 
      this.fragment.launchIntent = new Intent(this.fragment.appContext, ICallBackgroundActivity.class);
      this.fragment.startActivity(this.fragment.launchIntent);
      break;
    case 2: 
      this.fragment.launchIntent = new Intent(this.fragment.appContext, ICallCallBlockerActivity.class);
      this.fragment.startActivity(this.fragment.launchIntent);
      break;
    case 3: 
      this.fragment.launchIntent = new Intent(this.fragment.appContext, ICallRingtoneActivity.class);
      this.fragment.startActivity(this.fragment.launchIntent);
      break;
    case 4: 
      // Position 4 only shows a warning when there is no connection; when connected it does
      // nothing further.
      boolean connected = AppConstants.isConnected(this.fragment.getActivity());
      if (!connected) {
        Toast.makeText(this.fragment.appContext, "Please connect internet first", 
          Toast.LENGTH_LONG).show();
      }
      break;
    case 5: 
      try
      {
        // The market: URI is handled by an installed store app. When no app handles it,
        // ActivityNotFoundException falls back to the web page for the same id.
        this.fragment.startActivity(new Intent("android.intent.action.VIEW", 
          Uri.parse("market://details?id=" + this.fragment.appId)));
      }
      catch (ActivityNotFoundException e)
      {
        this.fragment.startActivity(
        
          new Intent("android.intent.action.VIEW", 
          Uri.parse("http://play.google.com/store/apps/details?id=" + this.fragment.appId)));
      }
    }
  }
}
