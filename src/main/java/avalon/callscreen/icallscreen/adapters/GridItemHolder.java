/*
 * Caches the icon, background and label views of one home grid cell, so a recycled cell can be
 * refilled without looking them up again.
 */
package avalon.callscreen.icallscreen.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridItemHolder {
  final MainGridAdapter adapter;
  
  ImageView image;
  
  RelativeLayout background;
  
  TextView label;
  
  GridItemHolder(MainGridAdapter adapter) {
    this.adapter = adapter;
  }
}
