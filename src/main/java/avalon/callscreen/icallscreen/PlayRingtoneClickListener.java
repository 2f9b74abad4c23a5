/*
 * Dialog button handler that asks another app to play the selected ringtone file, shared through a
 * FileProvider content Uri rather than a raw path.
 */
package avalon.callscreen.icallscreen;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

class PlayRingtoneClickListener implements DialogInterface.OnClickListener {
    final RingtoneItemClickListener item;

    PlayRingtoneClickListener(RingtoneItemClickListener ringtoneItemClickListener) {
        this.item = ringtoneItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The file is ringtoneDir plus the ringtoneName set by the item click; the authority
            // is the package name plus ".provider" and must match a provider the app declares, and
            // getUriForFile throws IllegalArgumentException for a file outside that provider's
            // paths.
            Uri fileUri = FileProvider.getUriForFile(this.item.activity.getApplicationContext(), this.item.activity.getPackageName() + ".provider", new File(this.item.activity.ringtoneDir, this.item.activity.ringtoneName));
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving player read the content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "audio/*");
            this.item.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing player is caught here, turning it into a short toast.
            Toast.makeText(this.item.activity, "No music app found to play ringtone", Toast.LENGTH_SHORT).show();
        }
    }
}
