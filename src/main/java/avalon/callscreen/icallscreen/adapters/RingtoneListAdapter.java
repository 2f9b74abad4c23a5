/*
 * Shows a fixed list of seven ringtone rows and marks with an arrow the one whose index equals
 * PrefsReader.getSelectedRingtoneIndex. The saved index is read again on every getView, so calling
 * notifyDataSetChanged after changing it moves the mark.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.PrefsReader;

public class RingtoneListAdapter extends BaseAdapter{

	/**
	 * The inflater is static, so each new adapter replaces it with one from its own context.
	 */
	private static LayoutInflater inflater = null;
	private Context context;


	public RingtoneListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}

	@Override
	public int getCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view;
		int selectedPosi = PrefsReader.getSelectedRingtoneIndex(context);
		if (convertView == null){
			view = inflater.inflate(R.layout.ringtone_list_item, null);
		}else
			view = convertView;

		ImageView arrow = (ImageView) view.findViewById(R.id.img_arrow);
		if(position == selectedPosi){
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
		}

		TextView txtName = (TextView) view.findViewById(R.id.txt_name);
		// Labels are 1-based: position 0 shows "iCallScreen Ringtone1" and position 6 shows
		// "iCallScreen Ringtone7".
		txtName.setText("iCallScreen Ringtone" + (position + 1));
		return view;
	}
}
