/*
 * Fills a grid with one cell per screen config. Each new cell inflates either the normal layout or
 * the ad layout, and its views are cached in a holder stored as the view's tag. getView reads the
 * item at the same position, and position 5 is handled separately for both layout choice and icon
 * setting.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.c.ScreenConfig;

import java.util.ArrayList;

public class MainGridAdapter extends BaseAdapter {
  private Context context;
  
  private LayoutInflater inflater;
  
  /**
   * The constructor replaces this list with the one passed in and keeps that reference. Later
   * changes the caller makes to the list reach the grid through getCount and getView.
   */
  private ArrayList<ScreenConfig> items = new ArrayList<ScreenConfig>();
  
  private Boolean showAd;
  
  /**
   * showAd is unboxed in getItemViewType and getView, so it must not be null.
   */
  public MainGridAdapter(Context context, ArrayList items, Boolean showAd) {
    this.context = context;
    this.items = items;
    this.showAd = showAd;
    this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  /**
   * Items are not exposed through the adapter, and every id is 0, so callers must work by
   * position; ids cannot tell cells apart.
   */
  public Object getItem(int position) {
    return null;
  }
  
  public long getItemId(int position) {
    return 0L;
  }
  
  /**
   * The ad cell and the normal cells have their own view types, so a recycled cell keeps its
   * layout.
   */
  public int getItemViewType(int position) {
    return (position == 5 && !this.showAd.booleanValue()) ? 1 : 0;
  }
  
  public int getViewTypeCount() {
    return 2;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    ScreenConfig item;
    GridItemHolder gridItemHolder;
    View v = convertView;
    // A cell is built only when no recycled view is passed in. The layout picked here follows the
    // same test as getItemViewType, because a recycled view of the same type is reused without
    // being inflated again.
    if (v == null) {
      View view;
      // Position 5 is the ad slot
      if (position == 5 && !this.showAd.booleanValue()) {
        view = this.inflater.inflate(R.layout.main_grid_ad_item, parent, false);
      } else {
        view = this.inflater.inflate(R.layout.main_grid_item, parent, false);
      } 
      gridItemHolder = new GridItemHolder(this);
      gridItemHolder.image = (ImageView)view
        .findViewById(R.id.ic_grid_item_image);
      gridItemHolder.background = (RelativeLayout)view
        .findViewById(R.id.ic_grid_item_background);
      gridItemHolder.label = (TextView)view.findViewById(R.id.txt_grid_item);
      view.setTag(gridItemHolder);
      v = view;
    } else {
      gridItemHolder = (GridItemHolder)v.getTag();
    } 
    // Items are read by position, so the list must hold an entry for every position the grid asks
    // for.
    item = this.items.get(position);
    // At position 5 the icon is set only when the theme equals "offline", ignoring case, so
    // getTheme must not be null there.
    if (position != 5) {
      gridItemHolder.image.setImageResource(item.getIconRes());
      gridItemHolder.background.setBackgroundResource(item.getBackgroundRes());
    } else if (item.getTheme().equalsIgnoreCase("offline")) {
      gridItemHolder.image.setImageResource(item.getIconRes());
      gridItemHolder.background.setBackgroundResource(item.getBackgroundRes());
    } else {
      // On this branch the image is left untouched, so it keeps whatever the inflated or recycled
      // view already shows.
      gridItemHolder.background.setBackgroundResource(item.getBackgroundRes());
    } 
    // The label is set on every branch, including the ad slot.
    gridItemHolder.label.setText(item.getText());
    return v;
  }
}
