/*
 * Robolectric tests for the call-blocker screen, run against the fake contacts provider that
 * ContactDetailsJobsTest installs. Each test seeds the "block" preference, a string in which every
 * number is led by a comma, then opens the activity through open, which waits for the list adapter
 * and lays out the rows. The tests check the rendered rows and the empty text, adding a number by
 * picking a contact, and removing a row with its delete button, reading the stored list back
 * through PrefsReader.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import avalon.callscreen.icallscreen.d.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerJobsTest {

	/**
	 * Application context; it holds the SharedPreferences file the blocker reads and the tests
	 * write.
	 */
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Reinstalls the contacts provider with a fresh in-memory database for each test, so names
		// such as Ann for 555-0101 resolve and no earlier test's edits remain.
		ContactDetailsJobsTest.contacts();
	}

	private ICallCallBlockerActivity open(String blocked) {
		// commit writes synchronously, so the list is stored before the activity is created and
		// reads it.
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("block", blocked).commit();
		ICallCallBlockerActivity a = Robolectric.buildActivity(ICallCallBlockerActivity.class).setup().get();
		// The adapter is built off the main thread, so the loop alternates 20 ms of looper time
		// with 20 ms of real sleep for up to 100 rounds, about 4 seconds, and stops as soon as the
		// adapter field is set.
		for (int i = 0; i < 100 && a.adapter == null; i++) {
			shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		// Without this the shadow ListView has no child views, and getChildAt in row would return
		// null.
		shadowOf(a.listView).populateItems();
		return a;
	}

	/**
	 * Joins a row's name and number with one space, for example "Ann 555-0101".
	 */
	private static String row(ListView list, int i) {
		View v = list.getChildAt(i);
		return ((TextView) v.findViewById(R.id.txt_block_contact_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.txt_block_contact_number)).getText();
	}

	@Test
	public void listsBlockedNumbersWithNamesOrTheEmptyText() {
		// 555-0101 belongs to Ann in the fake provider and 555-0303 to no one, so the second row
		// falls back to "Unknown".
		ICallCallBlockerActivity a = open(",555-0101,555-0303");
		assertEquals(2, a.listView.getChildCount());
		assertEquals("Ann 555-0101", row(a.listView, 0));
		assertEquals("Unknown 555-0303", row(a.listView, 1));
		assertEquals(View.GONE, a.findViewById(R.id.prog_success).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.txt_call_block_nodata).getVisibility());

		// An empty list gives no rows, and the no-data text replaces the list while the progress
		// view stays hidden.
		a = open("");
		assertEquals(0, a.listView.getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.prog_success).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_call_block_nodata).getVisibility());
	}

	@Test
	public void addNumberPicksAContactAndBlocksItsFirstNumber() {
		ICallCallBlockerActivity a = open("");
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_number)));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// The picked contact is 7, Ann, whose data holds 555-0101 twice and then "555 0102#", so
		// only the first stored number is appended.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals(",555-0101", PrefsReader.getBlockedNumbers(app));
		shadowOf(a.listView).populateItems();
		assertEquals("Ann 555-0101", row(a.listView, 0));
		assertEquals(View.GONE, a.findViewById(R.id.txt_call_block_nodata).getVisibility());
	}

	@Test
	public void deleteButtonUnblocksTheRow() {
		// The list holds 555-0101 and also +1555-0101, a longer number that ends with the same
		// digits.
		ICallCallBlockerActivity a = open(",555-0101,555-0303,+1555-0101");
		a.listView.getChildAt(0).findViewById(R.id.img_call_log_delete).performClick();
		// Only the exact entry of row 0 is removed, and +1555-0101 survives. This shows that
		// removal matches whole entries, not suffixes.
		assertEquals(",555-0303,+1555-0101", PrefsReader.getBlockedNumbers(app));
		shadowOf(a.listView).populateItems();
		assertEquals(2, a.listView.getChildCount());
		assertEquals("Unknown 555-0303", row(a.listView, 0));
	}
}
