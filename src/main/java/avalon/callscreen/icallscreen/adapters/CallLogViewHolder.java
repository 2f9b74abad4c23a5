/*
 * Holds the views of one call-log row, looked up once by id, so that a list adapter can refill a
 * recycled row without searching its layout again.
 */
package avalon.callscreen.icallscreen.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

class CallLogViewHolder {
  final CallLogAdapter owner;
  
  final TextView nameView;
  
  ImageButton deleteButton;
  
  final ImageView contactButton;
  
  final ImageView typeIcon;
  
  TextView dateView;
  
  TextView numberView;
  
  /**
   * Each lookup assumes the inflated row holds all six ids with the matching widget types. A
   * missing id leaves that field null. A different widget type makes the cast throw.
   */
  CallLogViewHolder(CallLogAdapter owner, View view) {
    this.owner = owner;
    this.nameView = (TextView)view.findViewById(R.id.txt_call_log_contact_name);
    this.dateView = (TextView)view.findViewById(R.id.txt_call_log_contact_date);
    this.numberView = (TextView)view.findViewById(R.id.txt_call_log_contact_number);
    this.deleteButton = (ImageButton)view.findViewById(R.id.img_call_log_delete);
    this.contactButton = (ImageView)view.findViewById(R.id.img_call_log_info);
    this.typeIcon = (ImageView)view.findViewById(R.id.img_call_log_out);
  }
}
