/*
 * Robolectric tests for the dialer, its tabs, the contact picker and the name and photo loaders.
 * Phone stands in for both the contacts and call log authorities with one in-memory SQLite
 * database. query builds a selection from the URI path, refuses callers without READ_CONTACTS, and
 * attaches an authority-wide notification URI that update and delete notify, so lists reload after
 * edits. setUp seeds three contacts with phones, one without, and two calls. Each test drives the
 * UI, then calls settle so background queries and loaders deliver before it asserts on views,
 * started intents or database rows.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import avalon.callscreen.icallscreen.calllog.CallLogFragment;
import avalon.callscreen.icallscreen.calllog.ContactsFragment;
import avalon.callscreen.icallscreen.calllog.FavoritesFragment;
import avalon.callscreen.icallscreen.calllog.KeypadFragment;
import avalon.callscreen.icallscreen.calllog.VoiceFragment;
import avalon.callscreen.icallscreen.d.ContactImageLoader;
import avalon.callscreen.icallscreen.d.ContactNameLoader;

@RunWith(RobolectricTestRunner.class)
public class DialerJobsTest {

	/** The host's contacts and call log providers, as far as the dialer reads and writes them. */
	public static class Phone extends ContentProvider {
		/**
		 * Shared by both authorities, because setUp registers the same provider instance for each.
		 */
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, has_phone_number INTEGER DEFAULT 1,"
					+ " starred INTEGER DEFAULT 0, contact_status TEXT, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER DEFAULT 2,"
					+ " is_super_primary INTEGER DEFAULT 0, mimetype TEXT DEFAULT 'vnd.android.cursor.item/phone_v2')");
			db.execSQL("CREATE VIEW data AS SELECT phones.*, lookup, display_name, has_phone_number, starred, contact_status,"
					+ " times_contacted, last_time_contacted FROM phones JOIN contacts ON contacts._id = contact_id");
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1, type INTEGER)");
			return true;
		}

		private String table(Uri uri) {
			// call_log URIs map to calls, URIs whose first segment is "contacts" map to the
			// contacts table, and everything else maps to the data view of phones joined with
			// contacts.
			return "call_log".equals(uri.getAuthority()) ? "calls" : "contacts".equals(uri.getPathSegments().get(0)) ? "contacts" : "data";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The permission is checked for every query, call log included. The loader test denies
			// it to make lookups fail with SecurityException.
			if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
				throw new SecurityException("READ_CONTACTS");
			java.util.List<String> seg = uri.getPathSegments();
			String where = null, arg = null;
			// Example: contacts/filter/Bo gives the segments contacts, filter, Bo, so the where
			// clause is display_name LIKE ? with "Bo%". The filter and lookup checks come first,
			// so the bare contacts check below only catches other multi-segment contact paths.
			if (seg.size() > 2 && seg.get(1).equals("filter")) { where = "display_name LIKE ?"; arg = seg.get(2) + "%"; }
			else if (seg.size() > 2 && seg.get(1).equals("lookup")) { where = "lookup = ?"; arg = seg.get(2); }
			else if (seg.get(0).equals("phone_lookup")) { where = "data1 = ?"; arg = seg.get(1); }
			else if (seg.size() > 1 && seg.get(0).equals("contacts")) return null; // no photos
			if (where != null) {
				// The path condition is ANDed after the caller's selection, and its argument goes
				// last. This keeps the caller's placeholders lined up with their own arguments.
				selection = selection == null ? where : "(" + selection + ") AND " + where;
				String[] all = new String[(args == null ? 0 : args.length) + 1];
				if (args != null) System.arraycopy(args, 0, all, 0, args.length);
				all[all.length - 1] = arg;
				args = all;
			}
			Cursor c = db.query(table(uri), projection, selection, args, null, null,
					sort == null ? null : sort.replace("COLLATE LOCALIZED", ""), uri.getQueryParameter("limit"));
			// The notification URI is the authority root. Any change that changed() reports under
			// that authority reaches every cursor from this provider.
			c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + uri.getAuthority()));
			return c;
		}

		private int changed(Uri uri, int n) {
			// Notifies the same root URI that query registered, so loaders and observers requery
			// after update or delete.
			getContext().getContentResolver().notifyChange(Uri.parse("content://" + uri.getAuthority()), null);
			return n;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return changed(uri, db.update(table(uri), values, selection, args));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return changed(uri, db.delete(table(uri), selection, args));
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public String getType(Uri uri) { return null; }
	}

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The dialer's contacts, calling and call log permissions are granted up front. Individual
		// tests deny or restore READ_CONTACTS.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
		Phone provider = Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
		// The call_log authority is served by the same instance, so calls and contacts share
		// Phone.db.
		ShadowContentResolver.registerProviderInternal("call_log", provider);
		// Ann, Bob and Carl each get one phone. Only Bob is starred.
		contact(1, "ann", "Ann Lee", "5551001", 0);
		contact(2, "bob", "Bob Stone", "5552002", 1);
		contact(3, "carl", "Carl Diaz", "5553003", 0);
		// Nora has no phone, and the contact list, the picker and T9 leave her out, as their
		// counts below show.
		Phone.db.execSQL("INSERT INTO contacts (_id, lookup, display_name, has_phone_number) VALUES (9, 'nophone', 'Nora', 0)");
		// Call type 2 is outgoing and 3 is missed, as in the platform call log. Bob's call has the
		// later date, 2000, so it lists first.
		Phone.db.execSQL("INSERT INTO calls (number, date, type) VALUES ('5552002', 2000, 2), ('5559999', 1000, 3)");
		// With "appintro" true the dialer opens normally. The first test sets it false to check
		// the refusal.
		app.getSharedPreferences("PREFS", 0).edit().putBoolean("appintro", true).commit();
	}

	private static void contact(int id, String lookup, String name, String number, int starred) {
		Phone.db.execSQL("INSERT INTO contacts (_id, lookup, display_name, starred) VALUES (?, ?, ?, ?)", new Object[] { id, lookup, name, starred });
		// A phone's _id is the contact id plus 100, so phone ids never collide with contact ids.
		Phone.db.execSQL("INSERT INTO phones (_id, contact_id, data1) VALUES (?, ?, ?)", new Object[] { id + 100, id, number });
	}

	/** Lets the background queries, loaders and the UI thread run until they are done. */
	private static void settle() {
		// Twelve rounds of 50 ms looper time, each followed by 15 ms of real sleep, let worker
		// threads post back. The final idle runs whatever they posted last.
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try { Thread.sleep(15); } catch (InterruptedException e) { }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ICallDialerActivity dialer(Intent intent) {
		ICallDialerActivity a = Robolectric.buildActivity(ICallDialerActivity.class, intent).setup().get();
		settle();
		return a;
	}

	private ICallDialerActivity tab(int id) {
		ICallDialerActivity a = dialer(new Intent(Intent.ACTION_DIAL));
		a.findViewById(id).performClick();
		settle();
		return a;
	}

	private static Object shown(Activity a) {
		// The fragment in content_frame is the tab the dialer is showing.
		return a.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static int icon(Activity a, int id) {
		// Returns the resource a tab icon's drawable was created from, for example recent_selected
		// when Recents is active.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String startedCall(Activity a) {
		// Asserts that the next started activity is a call, and returns its number without the
		// scheme.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		return i.getData().getSchemeSpecificPart();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// Some screens use a StickyListHeadersListView, so the inner ListView is unwrapped to
		// reach rows and adapter.
		return v instanceof ListView ? (ListView) v : ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) v).getWrappedList();
	}

	private static int count(String sql) {
		Cursor c = Phone.db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Swipes a row to the left as a finger would, then taps the first button of the revealed menu. */
	private static void swipeDelete(ListView list, int position) {
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		for (int dx = 20; dx <= 300; dx += 40)
			touch(list, MotionEvent.ACTION_MOVE, x - dx, y);
		touch(list, MotionEvent.ACTION_UP, x - 300, y);
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(0, row.getScrollX());
		settle();
	}

	private static void answer(int button) {
		// Presses a button of the newest AlertDialog, then settles so the action's queries finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	@Test
	public void dialerOpensAfterIntroOnItsIntentsAndSwapsTabs() {
		// The manifest makes the dialer resolve both ACTION_DIAL with a tel: URI and the
		// RECENT_CALLS action.
		assertEquals(ICallDialerActivity.class.getName(), app.getPackageManager()
				.resolveActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1")), 0).activityInfo.name);
		assertEquals(ICallDialerActivity.class.getName(), app.getPackageManager()
				.resolveActivity(new Intent("com.android.phone.action.RECENT_CALLS"), 0).activityInfo.name);

		ICallDialerActivity a = dialer(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")));
		assertTrue(shown(a) instanceof KeypadFragment);
		// A tel: URI on ACTION_DIAL opens the keypad with its number already typed.
		assertEquals("5551234", ((EditText) a.findViewById(R.id.EditTextPhoneNumber)).getText().toString());

		a = dialer(new Intent("com.android.phone.action.RECENT_CALLS"));
		assertTrue(shown(a) instanceof CallLogFragment);
		assertEquals(R.drawable.recent_selected, icon(a, R.id.rec));
		// ACTION_VIEW without data also lands on Recents.
		a = dialer(new Intent(Intent.ACTION_VIEW));
		assertTrue(shown(a) instanceof CallLogFragment);

		int[][] tabs = { { R.id.fav_main, R.id.fav, R.drawable.favorites_selected }, { R.id.con_main, R.id.con, R.drawable.contacts_selected },
				{ R.id.voice_main, R.id.voice, R.drawable.more_apps_selected }, { R.id.pad_main, R.id.pad, R.drawable.kypad_selected } };
		Class<?>[] fragments = { FavoritesFragment.class, ContactsFragment.class, VoiceFragment.class, KeypadFragment.class };
		// Each tab click shows its fragment and its selected icon, while the Recents icon returns
		// to the plain one.
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i][0]).performClick();
			settle();
			assertTrue(fragments[i].isInstance(shown(a)));
			assertEquals(tabs[i][2], icon(a, tabs[i][1]));
			assertEquals(R.drawable.recent, icon(a, R.id.rec));
		}

		app.getSharedPreferences("PREFS", 0).edit().putBoolean("appintro", false).commit();
		a = Robolectric.buildActivity(ICallDialerActivity.class, new Intent(Intent.ACTION_DIAL)).create().get();
		// Without the intro flag the dialer finishes in onCreate and shows a toast.
		assertTrue(a.isFinishing());
		assertEquals("Please Open iCall Screen Application!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keypadTypesSearchesByT9AndCalls() {
		ICallDialerActivity a = dialer(new Intent(Intent.ACTION_DIAL));
		EditText field = (EditText) a.findViewById(R.id.EditTextPhoneNumber);
		for (int id : new int[] { R.id.lout_num2, R.id.lout_num6, R.id.lout_num6, R.id.lout_num9 })
			a.findViewById(id).performClick();
		// Cancel deletes the last digit, so 2, 6, 6, 9 leaves "266".
		a.findViewById(R.id.btn_cancel).performClick();
		assertEquals("266", field.getText().toString());
		// The cursor stays hidden until the field itself is tapped.
		assertFalse(field.isCursorVisible());
		field.performClick();
		assertTrue(field.isCursorVisible());
		settle();
		// "266" is "Ann" on the keys: the top hit and its number, and the "more" bar with the count.
		assertEquals("Ann Lee", ((TextView) a.findViewById(R.id.TxtDialContactname)).getText().toString());
		assertEquals("5551001", ((TextView) a.findViewById(R.id.TxtDialContactNumber)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lout_dial_contact_more).getVisibility());
		// The counter shows how many contacts match besides the top hit. Here there is one match,
		// so it reads "1".
		assertEquals("1", ((TextView) a.findViewById(R.id.txt_dial_contact_counter)).getText().toString());
		a.findViewById(R.id.lout_dial_contact_more).performClick();
		settle();
		ListView results = list(a, R.id.ContactListView);
		// Opening the full result list hides the dialpad.
		assertEquals(View.GONE, a.findViewById(R.id.layout_dialpad).getVisibility());
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ICallContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("ann", details.getStringExtra("lookupkey"));
		// The details screen gets the contact id as the string "1".
		assertEquals("1", details.getStringExtra("contactid"));

		a.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", add.getAction());
		// Add passes the typed number to the platform's show-or-create contact action.
		assertEquals("tel:266", add.getDataString());

		// A long press on 0 inserts "+", so tapping 1 next gives "266+1".
		a.findViewById(R.id.lout_num0).performLongClick();
		a.findViewById(R.id.lout_num1).performClick();
		assertEquals("266+1", field.getText().toString());
		a.findViewById(R.id.btn_call).performClick();
		assertEquals("266+1", startedCall(a));
		// Placing a call clears the field.
		assertEquals("", field.getText().toString());
		org.robolectric.shadows.ShadowCallLogCalls.setLastOutgoingCall("5552002"); // the host answers this from its call log
		a.findViewById(R.id.btn_call).performClick();
		// With an empty field, the call button fills in the last outgoing number instead of
		// dialing.
		assertEquals("5552002", field.getText().toString()); // the last outgoing call
		field.setSelection(3);
		// With the cursor after the third character, a long press on cancel deletes everything
		// before the cursor, so "5552002" becomes "2002".
		a.findViewById(R.id.btn_cancel).performLongClick();
		assertEquals("2002", field.getText().toString());
	}

	@Test
	public void speedDialStoresAPickedContactThenCallsIt() {
		ICallDialerActivity a = dialer(new Intent(Intent.ACTION_DIAL));
		// A key with no stored number returns false from the long press, and a dialog offers to
		// set one.
		assertFalse(a.findViewById(R.id.lout_num3).performLongClick());
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(ICallContactPickActivity.class.getName(), pick.getComponent().getClassName());

		ICallContactPickActivity picker = Robolectric.buildActivity(ICallContactPickActivity.class, pick).setup().get();
		settle();
		ListView rows = list(picker, R.id.ContactListView);
		// The picker lists Ann, Bob and Carl, so position 2 is Carl.
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		assertTrue(picker.isFinishing());
		// The picker's own result is handed back to the dialer, which stores Carl's number under
		// "sppeddial3".
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
		assertEquals("5553003", app.getSharedPreferences("PREFS", 0).getString("sppeddial3", null));

		app.getSharedPreferences("PREFS", 0).edit().putString("sppeddial4", "*100#").commit();
		// With a number stored, the long press returns true, and confirming the dialog calls the
		// number unchanged.
		assertTrue(a.findViewById(R.id.lout_num4).performLongClick());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("*100#", startedCall(a));
		assertTrue(a.findViewById(R.id.lout_num3).performLongClick());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("5553003", startedCall(a));
		// After starting a speed-dial call the dialer finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void recentsListsFiltersCallsAndDeletes() {
		ICallDialerActivity a = dialer(new Intent("com.android.phone.action.RECENT_CALLS"));
		ListView calls = list(a, R.id.CallLogListView);
		assertEquals(2, calls.getAdapter().getCount());
		TextView name = (TextView) calls.getChildAt(0).findViewById(R.id.txt_call_log_contact_name);
		assertEquals("Bob Stone", name.getText().toString());
		// Tapping a row dials its number directly. Row 1 is the missed call to 5559999.
		calls.performItemClick(calls.getChildAt(1), 1, 0);
		assertEquals("5559999", startedCall(a));

		// The info button: a known number opens its contact, an unknown one offers to create it.
		calls.getChildAt(0).findViewById(R.id.img_call_log_info).performClick();
		settle();
		// A number saved in contacts opens that contact's URI, here contact 2 for Bob.
		assertEquals("content://com.android.contacts/contacts/2", shadowOf(a).getNextStartedActivity().getDataString());
		// With activity checking on, a start that nothing resolves fails, and the dialer answers
		// with a toast.
		shadowOf(app).checkActivities(true); // no app views contacts
		calls.getChildAt(0).findViewById(R.id.img_call_log_info).performClick();
		settle();
		assertEquals("No contact view found", ShadowToast.getTextOfLatestToast());
		shadowOf(app).checkActivities(false);
		calls.getChildAt(1).findViewById(R.id.img_call_log_info).performClick();
		settle();
		// A number with no contact offers show-or-create instead.
		assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", shadowOf(a).getNextStartedActivity().getAction());

		a.findViewById(R.id.GroupMissed).performClick();
		settle();
		// The Missed filter keeps only the type 3 call.
		assertEquals(1, list(a, R.id.CallLogListView).getAdapter().getCount());
		a.findViewById(R.id.GroupAll).performClick();
		settle();

		// Row 1 is the missed call, and swiping it removes it from the database as well as from
		// the list.
		swipeDelete(calls, 1);
		assertEquals(1, count("SELECT count(*) FROM calls"));
		assertEquals(1, calls.getAdapter().getCount());

		// A new incoming call older than Bob's is added directly in the database. The edit click
		// and settle let the list pick it up as row 1.
		Phone.db.execSQL("INSERT INTO calls (number, date, type) VALUES ('5551001', 500, 1)");
		a.findViewById(R.id.txt_call_log_edit).performClick();
		settle();
		// Edit mode relabels its button "Done", shows Clear and gives each row a delete button.
		assertEquals("Done", ((TextView) a.findViewById(R.id.txt_call_log_edit)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_call_log_clear).getVisibility());
		View delete = calls.getChildAt(1).findViewById(R.id.img_call_log_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(0, count("SELECT count(*) FROM calls WHERE number = '5551001'"));

		a.findViewById(R.id.txt_call_log_clear).performClick();
		// Clear asks first, and only the positive answer empties the calls table.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT count(*) FROM calls"));
	}

	@Test
	public void nameAndPhotoLoadersTakeALookupAsSoonAsTheyAreMade() {
		String[] name = new String[1];
		// Each loader gets a number or lookup key right after construction. The callback receives
		// the name and the number.
		new ContactNameLoader(app, "").getDisplayName("5552002", (n, number) -> name[0] = n);
		new ContactImageLoader(app, null).loadImage("bob", (photo, key) -> { });
		settle();
		assertEquals("Bob Stone", name[0]);

		// Without the contacts permission it asks for it, keeps the last name and goes on.
		shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
		// This loader is built with the fallback name "Unknown", the value the callback gets while
		// the provider throws for lack of READ_CONTACTS.
		ContactNameLoader loader = new ContactNameLoader(Robolectric.buildActivity(Activity.class).setup().get(), "Unknown");
		loader.getDisplayName("5551001", (n, number) -> name[0] = n);
		settle();
		assertEquals("Unknown", name[0]);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The same loader instance resolves again once the permission is back.
		loader.getDisplayName("5552002", (n, number) -> name[0] = n);
		settle();
		assertEquals("Bob Stone", name[0]);
	}

	@Test
	public void contactsListSearchesJumpsByLetterAndOpens() {
		for (int i = 10; i < 40; i++)
			contact(100 + i, "x" + i, (i < 25 ? "Bert " : "Dan ") + i, "555" + i, 0);
		contact(50, "blank", "", "5550050", 0); // a contact saved without a name
		ICallDialerActivity a = tab(R.id.con_main);
		ListView rows = list(a, R.id.ContactListView);
		// 34 is Ann, Bob and Carl, the 30 added contacts and the blank one. Nora has no phone and
		// is left out.
		assertEquals(34, rows.getAdapter().getCount());
		// The nameless contact sorts first, so Ann is at row 1.
		assertEquals("Ann Lee", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_contact_name)).getText().toString());

		// "C" is the 4th of "#A..Z": a touch there brings Carl (after the blank, Ann, 15 Berts and Bob) to the top.
		View bar = a.findViewById(R.id.sideBar);
		// The bar is split into 27 equal slots, so 3.5/27 of its height is the middle of slot
		// index 3, the letter C.
		touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27);
		settle();
		// One position of tolerance allows for how the list settles its scroll.
		assertTrue(Math.abs(rows.getFirstVisiblePosition() - 18) <= 1);

		// The click goes by position alone, without a view, to open the contact at 18.
		rows.performItemClick(null, 18, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ICallContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("carl", details.getStringExtra("lookupkey"));
		assertEquals("Carl Diaz", details.getStringExtra("name"));

		((EditText) a.findViewById(R.id.txtbx_search)).setText("Bob");
		settle();
		// The search filters by display name, so "Bob" leaves one row.
		assertEquals(1, rows.getAdapter().getCount());

		a.findViewById(R.id.img_contact_add).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("content://com.android.contacts/contacts", add.getDataString());
	}

	@Test
	public void favouritesCallUnstarAddAndOpenDetails() {
		ICallDialerActivity a = tab(R.id.fav_main);
		ListView rows = list(a, R.id.ContactFavListView);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getChildAt(0);
		assertEquals("Bob Stone", ((TextView) row.findViewById(R.id.txt_favourite_contact_name)).getText().toString());
		// The provider returns no photos, so the favourite shows the unknown placeholder.
		assertEquals(R.drawable.ic_contact_unknown, shadowOf(((ImageView) row.findViewById(R.id.favourite_img_contact)).getDrawable()).getCreatedFromResId());

		rows.performItemClick(row, 0, 0);
		settle();
		assertEquals("5552002", startedCall(a));
		row.findViewById(R.id.img_call_fav_info).performClick();
		assertEquals("bob", shadowOf(a).getNextStartedActivity().getStringExtra("lookupkey"));

		swipeDelete(rows, 0);
		// Swiping a favourite clears starred in the provider, and the list refreshes to empty.
		assertEquals(0, count("SELECT starred FROM contacts WHERE _id = 2"));
		assertEquals(0, rows.getAdapter().getCount());

		a.findViewById(R.id.img_contact_add).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(ICallContactPickActivity.class.getName(), pick.getComponent().getClassName());
		// The favourites tab only needs the contact id from the picker result to star Ann.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contactid", "1"));
		settle();
		assertEquals(1, count("SELECT starred FROM contacts WHERE _id = 1"));
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void pickerReturnsTheTappedContact() {
		ActivityController<ICallContactPickActivity> c = Robolectric.buildActivity(ICallContactPickActivity.class).setup();
		settle();
		ListView rows = list(c.get(), R.id.ContactListView);
		// Three contacts have phones, so Nora is not listed.
		assertEquals(3, rows.getAdapter().getCount());
		((EditText) c.get().findViewById(R.id.txtbx_search)).setText("Bo");
		settle();
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Tapping a row sets RESULT_OK with the lookup key, name and id, the same extras the
		// details screen takes.
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		Intent result = shadowOf(c.get()).getResultIntent();
		assertEquals("bob", result.getStringExtra("lookupkey"));
		assertEquals("Bob Stone", result.getStringExtra("name"));
		assertEquals("2", result.getStringExtra("contactid"));
	}

	@Test
	public void voiceTabLoadsTheBundledPolicyOfflineAndDropsTheDialog() {
		// No active network makes the voice tab load its bundled privacy page.
		shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ICallDialerActivity a = tab(R.id.voice_main);
		android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The page finishing is simulated by calling the WebView client directly, which dismisses
		// the progress dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(progress.isShowing());
	}
}
