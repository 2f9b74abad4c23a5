/*
 * Robolectric tests for the ringtone screen. It lists seven rows, copies the tapped sound from the
 * assets into a hidden folder on external storage, plays it through a file provider URI, and sets
 * it as the system ringtone through the media store. Media registers under the "media" authority
 * and records each inserted row, so assertSetTo can compare the last row and its URI with
 * Settings.System. The write-settings app op is switched through the AppOpsManager shadow. This
 * chooses between setting the ringtone at once and first asking the user for the grant.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneJobsTest {

	/** The host's media store: keeps the inserted audio rows and serves their files. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the test can read what the activity inserted; onCreate clears it so rows from
		 * an earlier test do not shift the numbering.
		 */
		static List<ContentValues> rows = new ArrayList<ContentValues>();
		static Uri last;

		@Override
		public boolean onCreate() { rows.clear(); return true; }

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Appends the 1-based row count to the collection URI, so the first insert yields
			// ".../1". That URI is kept in last for comparison with the stored ringtone.
			return last = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public String getType(Uri uri) { return "audio/mpeg"; }

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Maps the URI back to its row (segment "1" is index 0) and opens the file named in
			// that row's "_data" column read-only.
			File file = new File(rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString("_data"));
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Context app;
	private File dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(Media.class, "media");
		// The folder the screen copies sounds into; the checks expect files named rtN.mp3 there.
		dir = new File(Environment.getExternalStorageDirectory(), ".tempcallscreen");
	}

	private ICallRingtoneActivity open() {
		ICallRingtoneActivity a = Robolectric.buildActivity(ICallRingtoneActivity.class).setup().get();
		// populateItems makes the ListView build its row views, so getChildAt returns rows without
		// a real layout pass.
		shadowOf((ListView) a.findViewById(R.id.lst_ringtone)).populateItems();
		return a;
	}

	/** Taps row i and returns the dialog it offers. */
	private AlertDialog tap(ICallRingtoneActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.lst_ringtone);
		// Row i is passed as both position and id.
		list.performItemClick(list.getChildAt(i), i, i);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling after the click lets work posted by the dialog's handler run before the test
		// checks its effects.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void setWriteSettings(int mode) {
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// The mode is set for this app's uid and package, so the screen's grant check sees the
		// chosen state.
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
	}

	/**
	 * Checks every effect of setting row index as the ringtone. The system RINGTONE equals the
	 * last inserted URI, and the row's path is rt(index+1).mp3, e.g. index 4 gives rt5.mp3. The
	 * row is flagged as a ringtone, the index is stored under "ringtone", and after repopulating
	 * the list the arrow shows on that row.
	 */
	private void assertSetTo(ICallRingtoneActivity a, int index) {
		assertEquals(Media.last.toString(),
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		ContentValues row = Media.rows.get(Media.rows.size() - 1);
		assertEquals(new File(dir, "rt" + (index + 1) + ".mp3").getAbsolutePath(), row.getAsString("_data"));
		assertTrue(row.getAsBoolean("is_ringtone"));
		assertEquals(index, app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getInt("ringtone", -1));
		ListView list = (ListView) a.findViewById(R.id.lst_ringtone);
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(index).findViewById(R.id.img_arrow).getVisibility());
	}

	@Test
	public void listsSevenRingtonesWithTheArrowOnTheStoredOne() {
		// A stored index of 2 should show the arrow on the third row and hide it on the other six.
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putInt("ringtone", 2).commit();
		ListView list = (ListView) open().findViewById(R.id.lst_ringtone);
		assertEquals(7, list.getChildCount());
		for (int i = 0; i < 7; i++) {
			View row = list.getChildAt(i);
			// Names are numbered from 1, so row 0 reads "iCallScreen Ringtone1".
			assertEquals("iCallScreen Ringtone" + (i + 1), ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.img_arrow).getVisibility());
		}
	}

	@Test
	public void tapCopiesTheSoundAndOffersPlayAndSet() throws Exception {
		ICallRingtoneActivity a = open();
		AlertDialog dialog = tap(a, 3);
		assertTrue(dialog.isShowing());
		assertEquals("Play Ringtone", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Set Ringtone", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Row 3 maps to rt4.mp3. The whole asset is read using available() as its length, and the
		// non-empty check keeps the byte comparison meaningful.
		InputStream asset = a.getAssets().open("rt4.mp3");
		byte[] expected = new byte[asset.available()];
		assertEquals(expected.length, asset.read(expected));
		asset.close();
		assertTrue(expected.length > 0);
		assertArrayEquals(expected, Files.readAllBytes(new File(dir, "rt4.mp3").toPath()));
	}

	@Test
	public void playOpensAnAudioViewerOnTheProviderUriOrToasts() {
		ICallRingtoneActivity a = open();
		// The positive button is Play; the viewer intent targets the app's file provider, points
		// at the copied rt1.mp3, and grants read access to the URI.
		press(tap(a, 0), AlertDialog.BUTTON_POSITIVE);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		assertEquals("avalon.callscreen.icallscreen.provider", play.getData().getAuthority());
		assertTrue(play.getData().getPath().endsWith("/rt1.mp3"));
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// checkActivities(true) makes startActivity fail when no activity resolves the intent,
		// which drives the toast branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(tap(a, 0), AlertDialog.BUTTON_POSITIVE);
		assertEquals("No music app found to play ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWithTheGrantMakesItTheDefaultRingtone() {
		// With the op allowed, Set writes the ringtone without leaving the screen.
		setWriteSettings(AppOpsManager.MODE_ALLOWED);
		ICallRingtoneActivity a = open();
		press(tap(a, 4), AlertDialog.BUTTON_NEGATIVE);
		assertSetTo(a, 4);
	}

	@Test
	public void setWithoutTheGrantAsksForItAndSetsOnReturn() {
		// With the op errored, Set starts the system write-settings screen for this package and
		// waits for its result.
		setWriteSettings(AppOpsManager.MODE_ERRORED);
		ICallRingtoneActivity a = open();
		press(tap(a, 5), AlertDialog.BUTTON_NEGATIVE);
		// peek reads the request without consuming it; the following get consumes it and checks
		// the request code.
		Intent ask = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(ICallRingtoneActivity.writeSettingsRequestCode, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
		assertEquals("package:" + app.getPackageName(), ask.getDataString());

		// Both deliveries carry result code 0, yet only the second one sets the ringtone. So the
		// outcome follows the grant state at return time, not the result code.
		shadowOf(a).receiveResult(ask, 0, null);
		assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

		setWriteSettings(AppOpsManager.MODE_ALLOWED);
		shadowOf(a).receiveResult(ask, 0, null);
		assertSetTo(a, 5);
	}
}
