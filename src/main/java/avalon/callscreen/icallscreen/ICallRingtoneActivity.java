/*
 * Lists ringtones and lets the user set one as the phone's default ringtone. onCreate fills the
 * list, creates a folder named by AppConstants.tempCallScreenFile under external storage, and
 * hands item clicks to RingtoneItemClickListener. copyRingtoneToStorage copies an asset into that
 * folder. onActivityResult acts only for writeSettingsRequestCode on Android M or later: it checks
 * the write-settings permission, registers the file named by ringtoneName with MediaStore, makes
 * it the default ringtone, saves selectedRingtoneIndex and redraws the list. Both fields are read
 * there, so they must hold the chosen entry by the time the result arrives.
 */
package avalon.callscreen.icallscreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import avalon.callscreen.icallscreen.adapters.RingtoneListAdapter;
import avalon.callscreen.icallscreen.d.AppConstants;

public class ICallRingtoneActivity extends AppCompatActivity {
    RingtoneListAdapter ringtoneAdapter;
    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    public static int writeSettingsRequestCode = 12345;
    AlertDialog.Builder dialogBuilder;
    String ringtoneName;
    File ringtoneDir;
    int selectedRingtoneIndex;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Shows the interstitial that onCreate loaded, after the activity has begun finishing.
        AdHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and fullscreen flags go before super.onCreate and setContentView, because
        // requestWindowFeature has to precede setting content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Ringtones");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdHelper.loadBanner(mAdView);
        AdHelper.loadInterstitial(this);

        ListView lstRingtone = (ListView) findViewById(R.id.lst_ringtone);

        ringtoneAdapter = new RingtoneListAdapter(getApplicationContext());

        lstRingtone.setAdapter(ringtoneAdapter);

        ringtoneDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.tempCallScreenFile);

        // mkdir creates only the last directory level and its result is not checked; if the folder
        // is missing, a later copy only prints an IOException.
        if (!ringtoneDir.exists())
            ringtoneDir.mkdir();

        lstRingtone.setOnItemClickListener(new RingtoneItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it also shows the interstitial.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Overwrites any file of the same name; an IOException is printed and swallowed, so callers
     * can't tell whether the copy happened.
     */
    void copyRingtoneToStorage(String ringtoneName, String assetName) {
        try {
            InputStream in = getAssets().open(assetName);
            FileOutputStream out = new FileOutputStream(ringtoneDir + File.separator + ringtoneName);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1, writing only the bytes actually read, so a
        // short last chunk is not padded.
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != writeSettingsRequestCode)
            return;
        // Below API M this method does nothing after the request-code check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = Settings.System.canWrite(getApplicationContext());
            if (granted) {
                File ringtoneFile = new File(ringtoneDir, ringtoneName);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
                values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                // Deletes any earlier MediaStore row for the same path before inserting, so
                // picking the same tone again doesn't leave duplicate rows.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                Uri newUri = getContentResolver().insert(uri, values);

                // Makes the inserted row's URI the system default ringtone, which needs the
                // write-settings permission checked just above.
                RingtoneManager.setActualDefaultRingtoneUri(
                        getApplicationContext(),
                        RingtoneManager.TYPE_RINGTONE,
                        newUri
                );

                Toast.makeText(this, "Done!", Toast.LENGTH_SHORT).show();
                // Saves the chosen list index under AppConstants.ringtone, then redraws the list.
                SharedPreferences.Editor editor = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit();
                editor.putInt(AppConstants.ringtone, selectedRingtoneIndex);
                editor.apply();
                ringtoneAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(getApplicationContext(), "Permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
