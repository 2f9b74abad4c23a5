/*
 * Dialog button handler that makes the selected bundled ringtone the phone's default ringtone. It
 * registers the file with MediaStore, passes the new row's Uri to RingtoneManager, stores the
 * chosen index in the app's shared preferences and refreshes the ringtone list. On API 23 and
 * later it first needs permission to write system settings; without it the user is sent to the
 * system screen that grants it instead.
 */
package avalon.callscreen.icallscreen;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import avalon.callscreen.icallscreen.d.AppConstants;
import avalon.callscreen.icallscreen.d.PrefsReader;

import java.io.File;

class SetRingtoneClickListener implements DialogInterface.OnClickListener {
    final RingtoneItemClickListener item;

    SetRingtoneClickListener(RingtoneItemClickListener ringtoneItemClickListener) {
        this.item = ringtoneItemClickListener;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(DialogInterface dialog, int which) {
        // Below API 23 no runtime permission check is made; this branch's body matches the one
        // below it.
        if (Build.VERSION.SDK_INT < 23) {
            File ringtoneFile = new File(this.item.activity.ringtoneDir, this.item.activity.ringtoneName);
            ContentValues values = new ContentValues();
            // The row describes the file at ringtoneDir/ringtoneName and is flagged as a ringtone
            // only, so it is not listed as music, alarm or notification sound.
            values.put("_data", ringtoneFile.getAbsolutePath());
            values.put("title", this.item.activity.ringtoneName);
            values.put("_size", ringtoneFile.length());
            values.put("mime_type", "audio/*");
            values.put("artist", this.item.activity.getString(R.string.app_name));
            values.put("is_ringtone", true);
            values.put("is_notification", false);
            values.put("is_alarm", false);
            values.put("is_music", false);
            // The content Uri is chosen from whether the path lies on internal or external
            // storage.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            // Deleting any row with the same data path first keeps repeated selections from
            // leaving several entries for one file.
            this.item.activity.getContentResolver().delete(uri, "_data=?", new String[]{ringtoneFile.getAbsolutePath()});
            // The Uri returned by insert becomes the default phone ringtone.
            RingtoneManager.setActualDefaultRingtoneUri(this.item.activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, this.item.activity.getContentResolver().insert(uri, values));
            Toast.makeText(this.item.activity, "Done!", Toast.LENGTH_SHORT).show();
            // Saved under AppConstants.ringtone in the preferences file SettingsFragment also
            // uses; apply writes it asynchronously.
            SharedPreferences.Editor editor = this.item.activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt(AppConstants.ringtone, this.item.activity.selectedRingtoneIndex);
            editor.apply();
            // Refreshed after the save so the list redraws against the new choice.
            this.item.activity.ringtoneAdapter.notifyDataSetChanged();
            PrefsReader.getPayload(this.item.activity.getApplicationContext());
        } else if (Settings.System.canWrite(this.item.activity.getApplicationContext())) {
            File ringtoneFile = new File(this.item.activity.ringtoneDir, this.item.activity.ringtoneName);
            ContentValues values = new ContentValues();
            values.put("_data", ringtoneFile.getAbsolutePath());
            values.put("title", this.item.activity.ringtoneName);
            values.put("_size", ringtoneFile.length());
            values.put("mime_type", "audio/*");
            values.put("artist", this.item.activity.getString(R.string.app_name));
            values.put("is_ringtone", true);
            values.put("is_notification", false);
            values.put("is_alarm", false);
            values.put("is_music", false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            this.item.activity.getContentResolver().delete(uri, "_data=?", new String[]{ringtoneFile.getAbsolutePath()});
            RingtoneManager.setActualDefaultRingtoneUri(this.item.activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, this.item.activity.getContentResolver().insert(uri, values));
            Toast.makeText(this.item.activity, "Done!", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = this.item.activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt(AppConstants.ringtone, this.item.activity.selectedRingtoneIndex);
            editor.apply();
            this.item.activity.ringtoneAdapter.notifyDataSetChanged();
            PrefsReader.getPayload(this.item.activity.getApplicationContext());
        } else {
            // The package Uri opens the settings page for this app; the result returns to the
            // activity under writeSettingsRequestCode, and nothing is set on this click.
            this.item.activity.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + this.item.activity.getPackageName())), ICallRingtoneActivity.writeSettingsRequestCode);
        }
    }
}
