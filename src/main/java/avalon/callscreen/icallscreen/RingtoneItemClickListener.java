/*
 * List item handler that picks a bundled ringtone by position, has the activity copy it into
 * storage, then offers play and set actions in a dialog.
 */
package avalon.callscreen.icallscreen;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final ICallRingtoneActivity activity;

    RingtoneItemClickListener(ICallRingtoneActivity iCallRingtoneActivity) {
        this.activity = iCallRingtoneActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are zero-based and names one-based: position 0 gives rt1.mp3 and position 4
        // gives rt5.mp3.
        this.activity.ringtoneName = "rt" + (position + 1) + ".mp3";
        this.activity.copyRingtoneToStorage(this.activity.ringtoneName, this.activity.ringtoneName);
        // The play handler reads ringtoneName and the set handler also reads
        // selectedRingtoneIndex, so both are stored on the activity before the dialog appears.
        this.activity.selectedRingtoneIndex = position;
        this.activity.dialogBuilder = new AlertDialog.Builder(this.activity);
        this.activity.dialogBuilder.setTitle("Ringtone");
        this.activity.dialogBuilder.setMessage("Ringtone " + (position + 1));
        this.activity.dialogBuilder.setPositiveButton("Play Ringtone", new PlayRingtoneClickListener(this));
        this.activity.dialogBuilder.setNegativeButton("Set Ringtone", new SetRingtoneClickListener(this));
        this.activity.dialogBuilder.show();
    }
}
