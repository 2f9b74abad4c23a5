/*
 * Robolectric tests of choosing a call-screen background: the ICallBackgroundActivity grid, the
 * ICallViewBackgroundActivity preview, and the gallery path through ICallCropImageActivity. A
 * wallpaper tile opens the preview, whose Done stores the choice in the app's preferences while
 * any other way out writes nothing. The gallery tile asks for an image, the picked image goes to
 * the crop screen for a result, and the cropped result is written to external storage and then
 * previewed. setUp builds one grid activity and opens the preferences file that the tests write
 * and check; helpers drive clicks, touches and the paused main looper.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import avalon.callscreen.icallscreen.d.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BackgroundJobsTest {

	/**
	 * The same preferences file the app uses, named by AppConstants.prefsName.
	 */
	private SharedPreferences prefs;
	private ICallBackgroundActivity backgrounds;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.prefsName, 0);
		backgrounds = Robolectric.buildActivity(ICallBackgroundActivity.class).setup().get();
	}

	/**
	 * Polls up to 200 times, each time sleeping 20 ms and running 20 ms of main-looper time, so
	 * work done off the main thread can post its result; it fails if the condition is still false
	 * after that.
	 */
	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			// The main looper only runs posted work when the test idles it, so results posted from
			// other threads would never land without this.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.call());
	}

	private static void touch(CropImageView view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event whose down time and event time are both now, with no meta keys.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		// Dispatching rather than calling onTouchEvent directly sends the event along the same
		// path a real touch takes.
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The crop screen's buttons are wired by android:onClick and found by their label. */
	private static android.view.View button(Activity a, String label) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view with that text; with no match, get(0) throws.
		return found.get(0);
	}

	private static Bitmap decode(File file) throws Exception {
		java.io.FileInputStream in = new java.io.FileInputStream(file);
		try {
			// decodeStream gives null for data it can't decode, which is what the later
			// assertNotNull checks for.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Taps a grid tile the way the grid reports it. */
	private Intent tapTile(int position, boolean forResult) {
		GridView grid = (GridView) backgrounds.findViewById(R.id.myGrid);
		// Only the position matters here; the clicked view is null and the id 0.
		grid.performItemClick(null, position, 0);
		// The gallery tile is started for a result and a wallpaper tile with a plain start, so
		// each lookup reads a different shadow queue.
		return forResult ? shadowOf(backgrounds).getNextStartedActivityForResult().intent
				: shadowOf(backgrounds).getNextStartedActivity();
	}

	/** Picks a 300x600 image (red over blue) in the gallery and returns the crop screen's request. */
	private IntentForResult pickImage() throws Exception {
		Intent pick = tapTile(0, true);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap image = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 300, 300);
		// The clip limits the second fill to the top 300x300 square, leaving the lower half blue.
		canvas.drawColor(Color.RED);
		File file = new File(backgrounds.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivering the picked file's uri as the gallery result makes the grid screen start the
		// crop screen.
		shadowOf(backgrounds).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		IntentForResult crop = shadowOf(backgrounds).getNextStartedActivityForResult();
		// The crop screen is started for a result with request code 6709; the later results are
		// matched to it through request.intent.
		assertEquals(6709, crop.requestCode);
		assertEquals(ICallCropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		return crop;
	}

	@Test
	public void gridShowsGalleryTileAndEighteenWallpapers() throws Exception {
		final GridView grid = (GridView) backgrounds.findViewById(R.id.myGrid);
		// 19 tiles: the gallery tile at position 0 and 18 wallpapers after it.
		assertEquals(19, grid.getAdapter().getCount());
		final ImageView[] tiles = new ImageView[19];
		for (int i = 0; i < 19; i++)
			tiles[i] = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_theme);
		// Tile 1 already shows a drawable created from the first wallpaper's thumbnail resource.
		assertEquals(R.drawable.wp_0_thumb, shadowOf(tiles[1].getDrawable()).getCreatedFromResId());
		// The wait ends once every tile has a drawable.
		idleUntil(() -> {
			for (ImageView tile : tiles)
				if (tile.getDrawable() == null) return false;
			return true;
		});
		// Each tile shows its own thumbnail: the placeholders differ in colour.
		int gallery = ((android.graphics.drawable.BitmapDrawable) tiles[0].getDrawable()).getBitmap().getPixel(0, 0);
		int wp27 = ((android.graphics.drawable.BitmapDrawable) tiles[18].getDrawable()).getBitmap().getPixel(30, 45);
		assertTrue(gallery != wp27);
	}

	@Test
	public void wallpaperPreviewDoneStoresItAndCancelUpBackStoreNothing() {
		// A wallpaper tile opens the preview with its resource in "ImageID"; position 5 carries
		// wp_14.
		Intent preview = tapTile(5, false);
		assertEquals(ICallViewBackgroundActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(R.drawable.wp_14, preview.getIntExtra("ImageID", 0));

		// customBackground is set to true first, so Done turning it to false can be seen.
		prefs.edit().putBoolean(AppConstants.customBackground, true).commit();
		ICallViewBackgroundActivity view = Robolectric.buildActivity(ICallViewBackgroundActivity.class, preview).setup().get();
		RoboMenu menu = new RoboMenu(view);
		view.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_done));
		assertNotNull(menu.findItem(R.id.action_cancel));
		shadowOf(view).clickMenuItem(R.id.action_done);
		assertTrue(view.isFinishing());
		assertEquals(R.drawable.wp_14, prefs.getInt(AppConstants.appBackground, 0));
		// The default passed here is true, so a missing key would fail too.
		assertFalse(prefs.getBoolean(AppConstants.customBackground, true));

		// The three other exits are the cancel item, the home button and back; each must finish
		// the preview and leave the cleared preferences empty.
		for (int way = 0; way < 3; way++) {
			prefs.edit().clear().commit();
			view = Robolectric.buildActivity(ICallViewBackgroundActivity.class, preview).setup().get();
			if (way == 0) shadowOf(view).clickMenuItem(R.id.action_cancel);
			if (way == 1) view.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			if (way == 2) view.onBackPressed();
			assertTrue(view.isFinishing());
			assertTrue(prefs.getAll().isEmpty());
		}
	}

	@Test
	public void galleryImageIsCroppedAt2To3AndSavedAsCustomBackground() throws Exception {
		IntentForResult request = pickImage();
		final ICallCropImageActivity crop = Robolectric.buildActivity(ICallCropImageActivity.class, request.intent).setup().get();
		// Idling runs the crop screen's posted setup, so the region exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		CropImageView view = crop.regionView;
		assertEquals(1, view.items.size());
		CropRegion region = crop.selectedRegion;
		assertTrue(region.isFocused());
		// The region starts at a width to height ratio of 2:3, within 0.01.
		assertEquals(2f / 3f, region.cropRect.width() / region.cropRect.height(), 0.01f);

		// Drag the region from its middle: it moves, keeping its size.
		RectF before = new RectF(region.cropRect);
		// Touches use the region's on-screen rectangle, cropRectView, while the checks read
		// cropRect in image pixels.
		float x = region.cropRectView.centerX(), y = region.cropRectView.centerY();
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + 10, y + 20);
		touch(view, MotionEvent.ACTION_UP, x + 10, y + 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A move of +10, +20 on screen must raise both the region's left and its top.
		assertTrue(region.cropRect.left > before.left && region.cropRect.top > before.top);
		assertEquals(before.width(), region.cropRect.width(), 0.01f);

		// Drag its right edge outwards: it grows, still at 2:3.
		before.set(region.cropRect);
		// A touch on the right edge resizes instead of moving; 15 px outwards widens the region
		// and its height follows to keep 2:3.
		x = region.cropRectView.right;
		y = region.cropRectView.centerY();
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + 15, y);
		touch(view, MotionEvent.ACTION_UP, x + 15, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(region.cropRect.width() > before.width());
		assertEquals(2f / 3f, region.cropRect.width() / region.cropRect.height(), 0.01f);

		button(crop, "Done").performClick();
		// While saving, the region no longer takes touches.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
		// Saving finishes the activity from work the main looper has to run, so the test polls
		// rather than checking at once.
		idleUntil(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		Bitmap cropped = decode(new File(ImagePickerHelper.getOutput(result).getPath()));
		// The saved crop matches the region in image pixels, within 1 px of rounding.
		assertEquals(Math.round(region.cropRect.width()), cropped.getWidth(), 1);
		assertEquals(Math.round(region.cropRect.height()), cropped.getHeight(), 1);

		// Clearing first ensures that the activity read below is the preview started by this
		// result.
		shadowOf(backgrounds).clearNextStartedActivities();
		shadowOf(backgrounds).receiveResult(request.intent, Activity.RESULT_OK, result);
		// The grid screen writes the custom background under tempCallScreenFile in external
		// storage.
		File saved = new File(Environment.getExternalStorageDirectory(),
				AppConstants.tempCallScreenFile + File.separator + AppConstants.tempBackground);
		// The host's MediaStore.getBitmap hands back a stand-in bitmap, so only the write is checked.
		assertNotNull(decode(saved));
		Intent preview = shadowOf(backgrounds).getNextStartedActivity();
		// A custom-image preview has no "ImageID" extra.
		assertFalse(preview.hasExtra("ImageID"));

		// appBackground is set to a wallpaper beforehand, so the checks below show Done on a
		// custom preview sets customBackground and leaves appBackground unchanged.
		prefs.edit().putInt(AppConstants.appBackground, R.drawable.wp_20).commit();
		ICallViewBackgroundActivity previewScreen = Robolectric.buildActivity(ICallViewBackgroundActivity.class, preview).setup().get();
		shadowOf(previewScreen).clickMenuItem(R.id.action_done);
		assertTrue(prefs.getBoolean(AppConstants.customBackground, false));
		assertEquals(R.drawable.wp_20, prefs.getInt(AppConstants.appBackground, 0));
	}

	@Test
	public void cropCancelReturnsWithoutSaving() throws Exception {
		IntentForResult request = pickImage();
		ICallCropImageActivity crop = Robolectric.buildActivity(ICallCropImageActivity.class, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		button(crop, "Cancel").performClick();
		assertTrue(crop.isFinishing());
		// Cancel finishes at once with RESULT_CANCELED, and no "cropped" file is left in the
		// cache.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertFalse(new File(backgrounds.getCacheDir(), "cropped").exists());

		shadowOf(backgrounds).clearNextStartedActivities();
		shadowOf(backgrounds).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(crop).getResultIntent());
		// A cancelled crop result starts no preview and writes no background file.
		assertNull(shadowOf(backgrounds).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				AppConstants.tempCallScreenFile + File.separator + AppConstants.tempBackground).exists());

		// An image that can't be read closes the crop screen at once, unsaved.
		crop = Robolectric.buildActivity(ICallCropImageActivity.class,
				new Intent(request.intent).setData(Uri.fromFile(new File(backgrounds.getCacheDir(), "gone.png")))).setup().get();
		assertTrue(crop.isFinishing());
		// Such a crop screen finishes during setup with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
