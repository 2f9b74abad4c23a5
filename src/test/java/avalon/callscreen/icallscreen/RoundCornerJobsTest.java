/*
 * Robolectric tests for the round-corner screen. Each of four corners has a tappable row, a switch
 * and a corner view, and its state is stored under the matching key in "PREFS". A missing key
 * counts as on. The preview loads its background asynchronously through Picasso, so the tests poll
 * until a drawable arrives.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RoundCornerJobsTest {

	/**
	 * The four arrays are parallel: index i in each refers to the same corner.
	 */
	private static final String[] KEYS = { "topleft", "topright", "bottomleft", "bottomright" };
	private static final int[] ROWS = { R.id.lout_top_left, R.id.lout_top_right, R.id.lout_bottom_left, R.id.lout_bottom_right };
	private static final int[] SWITCHES = { R.id.chk_top_left, R.id.chk_top_right, R.id.chk_bottom_left, R.id.chk_bottom_right };
	private static final int[] CORNERS = { R.id.top_left, R.id.top_right, R.id.bottom_left, R.id.bottom_right };

	private final Context app = RuntimeEnvironment.getApplication();

	private ICallRoundCornerActivity open() {
		return Robolectric.buildActivity(ICallRoundCornerActivity.class).setup().get();
	}

	/** Waits for Picasso to put the background into the preview. */
	private static ImageView wallpaper(ICallRoundCornerActivity a) throws InterruptedException {
		ImageView view = (ImageView) a.findViewById(R.id.img_wallpaper);
		// Up to 250 rounds of a 20 ms sleep plus 50 ms of looper time: the sleep gives the loading
		// thread time, and the idle delivers its result. The view is returned even if still empty,
		// so the caller's assertion reports the failure.
		for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		return view;
	}

	private static void assertCorner(ICallRoundCornerActivity a, int i, boolean on) {
		// The default true matches the screen's own default, and the key doubles as the failure
		// message.
		assertEquals(KEYS[i], on, a.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean(KEYS[i], true));
		assertEquals(KEYS[i], on, a.findViewById(SWITCHES[i]).isActivated());
		assertEquals(KEYS[i], on ? View.VISIBLE : View.GONE, a.findViewById(CORNERS[i]).getVisibility());
	}

	@Test
	public void showsTheBackgroundAndTheStoredCorners() throws Exception {
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit()
				.putBoolean("topright", false).putBoolean("bottomleft", false).commit();
		ICallRoundCornerActivity a = open();
		assertNotNull(wallpaper(a).getDrawable());
		boolean[] stored = { true, false, false, true };
		for (int i = 0; i < 4; i++)
			assertCorner(a, i, stored[i]);

		// Writes a 20x30 PNG as "tempbg" and turns on custombackground; a width of 20 tells it
		// apart from the default background.
		File dir = new File(Environment.getExternalStorageDirectory(), ".tempcallscreen");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "tempbg"));
		Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putBoolean("custombackground", true).commit();
		a = open();
		assertEquals(20, wallpaper(a).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void tappingACornerRowFlipsStoresAndShowsIt() {
		ICallRoundCornerActivity a = open();
		for (int i = 0; i < 4; i++) {
			assertCorner(a, i, true);
			a.findViewById(ROWS[i]).performClick();
			assertCorner(a, i, false);
			a.findViewById(ROWS[i]).performClick();
			assertCorner(a, i, true);
		}
		// All four corners are switched off, then a fresh screen must read them back as off from
		// preferences.
		for (int i = 0; i < 4; i++)
			a.findViewById(ROWS[i]).performClick();
		a = open();
		for (int i = 0; i < 4; i++)
			assertCorner(a, i, false);
	}
}
