/*
 * Builds the home screen's shortcut tiles from parallel label, icon and selector arrays and gives
 * them to a grid adapter. Taps go to a click listener that reads this fragment's context, intent
 * and app id fields. The adapter is created only when no stored payload is found; otherwise the
 * app id is set to this app's package name. The view also records the network country code.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.MainGridAdapter;
import avalon.callscreen.icallscreen.c.ScreenConfig;
import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.AssetCache;
import avalon.callscreen.icallscreen.d.PrefsReader;

import java.util.ArrayList;

public class MainFragment extends Fragment {
  Intent launchIntent;
  Context appContext;
  
  private MainGridAdapter gridAdapter;
  
  private String packageName;
  
  private String networkCountry;
  
  /**
   * buildItems reads this array in step with labels and selectorIds. The labels array sets the
   * count, so this array needs at least as many entries.
   */
  private int[] iconIds = new int[] { R.drawable.ic_settings_white_48dp, 
      R.drawable.ic_collections_white_48dp, 
      R.drawable.ic_call_blocker, 
      R.drawable.ic_library_music_white_48dp };
  
  /**
   * This array has six entries, but buildItems reads only the first four, one for each label.
   */
  private int[] selectorIds = new int[] { R.drawable.selecter1, 
      R.drawable.selecter2, R.drawable.selecter3, 
      R.drawable.selecter4, R.drawable.selecter5, 
      R.drawable.selecter6 };
  
  private AssetCache model = new AssetCache();
  
  /**
   * The store tile in MainGridClickListener opens the details page for this id.
   */
  String appId = "com.example.promoapp";
  
  private ArrayList<ScreenConfig> items = new ArrayList<ScreenConfig>();
  
  private String[] labels = new String[] { "Settings", "Change\nBackground", "Call\nBlocker", "Ringtone" };
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_one, 
        container, false);
    this.packageName = getActivity().getPackageName();
    this.appContext = getActivity().getApplicationContext();
    GridView gridView = (GridView)view.findViewById(R.id.gridview_home);
    if (PrefsReader.getPayload(getActivity()) == null) {
      // With no payload, the adapter receives the four built tiles and showAd set to false.
      this.gridAdapter = new MainGridAdapter(this.appContext, buildItems(), 
          Boolean.valueOf(false));
    } else {
      // The store tile now opens this app's own page.
      this.appId = this.packageName;
    } 
    gridView.setAdapter(this.gridAdapter);
    if (PrefsReader.getPayload(getActivity()) == null && 
      AppConstants.isConnected(getActivity())) {
    }
    TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService("phone");
    this.networkCountry = telephonyManager.getNetworkCountryIso();
    gridView.setOnItemClickListener(new MainGridClickListener(this));
    return view;
  }
  
  /**
   * Appends to the items field instead of building a new list, so a second call would add another
   * set of four tiles to the same list the adapter shows.
   */
  public ArrayList buildItems() {
    for (int i = 0; i < this.labels.length; i++) {
      ScreenConfig item = new ScreenConfig();
      item.setText(this.labels[i]);
      item.setBackgroundRes(this.selectorIds[i]);
      item.setIconRes(this.iconIds[i]);
      this.items.add(item);
    } 
    return this.items;
  }
  
  public void onDestroy() {
    super.onDestroy();
  }
}
