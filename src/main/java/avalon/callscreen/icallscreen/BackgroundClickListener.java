package avalon.callscreen.icallscreen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Position 0 picks an image from the gallery; any other position previews that wallpaper.
 */
class BackgroundClickListener implements AdapterView.OnItemClickListener {
    final ICallBackgroundActivity activity;

    BackgroundClickListener(ICallBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The picked image comes back to onActivityResult under request code 0.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(pick, 0);
        } else {
            Intent preview = new Intent(activity, ICallViewBackgroundActivity.class);
            preview.putExtra("ImageID", activity.backgroundIds[position]);
            activity.startActivity(preview);
        }
    }
}
