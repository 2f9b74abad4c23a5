/*
 * Robolectric tests for the contact details screen. They back the platform contacts authority with
 * Contacts, a small SQLite-based provider whose query routes each URI to a table or view. The
 * static contacts() seeds Ann and the starred Bob, and CallBlockerJobsTest reuses it. Each test
 * opens the activity with the lookup key, name and contact id extras, then checks what it shows,
 * the intents its rows and buttons start, starring through the provider's update, block-list edits
 * in SharedPreferences, and the close animations.
 */
package avalon.callscreen.icallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;

import avalon.callscreen.icallscreen.d.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsJobsTest {

	/** The host's contacts provider, as far as the details screen and the call blocker read and write it. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so that tests can seed and read the same database the activity queries. onCreate
		 * replaces it each time the provider is set up.
		 */
		static SQLiteDatabase db;
		/**
		 * PNG bytes that the photo query returns as its only row. When null, that query returns an
		 * empty cursor.
		 */
		static byte[] photo;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database that is dropped with the provider.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 1)");
			db.execSQL("CREATE TABLE data (contact_id INTEGER, kind TEXT, data1 TEXT, data2 TEXT)");
			// Builds one view per kind, phones and emails. Each view joins the kind's data rows
			// with their contact, so a phone row also carries lookup, display_name and starred.
			for (String kind : new String[] { "phones", "emails" })
				db.execSQL("CREATE VIEW " + kind + " AS SELECT data.*, lookup, display_name, starred FROM data JOIN contacts ON contact_id = contacts._id WHERE kind = '" + kind + "'");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			// Photo requests get a cursor with the single column data15 and at most one row,
			// whatever projection was asked for.
			if (path.endsWith("/photo")) {
				MatrixCursor c = new MatrixCursor(new String[] { "data15" });
				if (photo != null) c.addRow(new Object[] { photo });
				return c;
			}
			if (path.startsWith("/phone_lookup/")) {
				// A phone lookup matches on the exact number in the last path segment. It ignores
				// the caller's selection and passes the projection through to the phones view.
				return db.query("phones", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null, null, null);
			}
			// For a single-contact URI such as /contacts/7, the caller's selection is replaced
			// with "_id = 7". Its selection arguments are still passed on.
			if (path.matches("/contacts/\\d+")) {
				selection = "_id = " + uri.getLastPathSegment();
			}
			// Kind URIs such as /data/phones or /data/emails take their last segment as the view
			// name. Every other path reads the contacts table.
			String table = path.startsWith("/data/") ? uri.getLastPathSegment() : "contacts";
			return db.query(table, projection, selection, args, null, null, null);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Every update goes to the contacts table, whatever the URI. The favourite button
			// relies on this to change starred.
			return db.update("contacts", values, selection, args);
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
	}

	private Context app;

	@Before
	public void setUp() {
		// The Robolectric application is the context whose SharedPreferences and content resolver
		// the activity shares with the tests.
		app = RuntimeEnvironment.getApplication();
		contacts();
	}

	/** Ann (7) and the starred Bob (8) in the host's contacts. */
	static void contacts() {
		// Clears any photo a previous test set, before a new provider is created.
		Contacts.photo = null;
		// Creates the provider and runs its onCreate, which builds a new empty database. The
		// inserts below must therefore follow it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.db.execSQL("INSERT INTO contacts (_id, lookup, display_name, starred) VALUES (7, 'ann-key', 'Ann', 0), (8, 'bob-key', 'Bob', 1)");
		// The same number twice (linked raw contacts), a second number and an email.
		Contacts.db.execSQL("INSERT INTO data VALUES (7, 'phones', '555-0101', '2'), (7, 'phones', '555-0101', '2'), (7, 'phones', '555 0102#', '3'), (7, 'emails', 'ann@example.com', '1')");
		// Bob has one phone and no email, which the tests on the photo and the disabled email
		// button depend on.
		Contacts.db.execSQL("INSERT INTO data VALUES (8, 'phones', '555-0202', '2')");
	}

	/**
	 * The activity takes the contact id as a string extra, not an int.
	 */
	private ICallContactDetailsActivity open(String key, String name, String id) {
		Intent intent = new Intent(app, ICallContactDetailsActivity.class)
				.putExtra("lookupkey", key).putExtra("name", name).putExtra("contactid", id);
		return Robolectric.buildActivity(ICallContactDetailsActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The intent's target as scheme:part, decoded. */
	private static String target(Intent i) {
		// getSchemeSpecificPart returns the decoded form, so a number with a space and a hash
		// compares as written, for example "tel:555 0102#".
		return i.getData().getScheme() + ":" + i.getData().getSchemeSpecificPart();
	}

	private Intent click(ICallContactDetailsActivity a, View v) {
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsNameNumbersEmailsAndLabels() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		assertEquals("Ann", text(a.getWindow().getDecorView(), R.id.txt_contact_details_contact_name));
		ImageView photo = (ImageView) a.findViewById(R.id.img_contact_details_contact);
		assertEquals(R.drawable.ic_contact_unknown, shadowOf(photo.getDrawable()).getCreatedFromResId());
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.lout_contact_details_number);
		// Ann has four data rows, but the duplicate 555-0101 shows once, giving two numbers and
		// one email.
		assertEquals(3, rows.getChildCount());
		// Labels follow the platform's type codes in data2: phone 2 is Mobile, phone 3 is Work,
		// and email 1 is shown as "Email Home".
		String[][] expected = { { "555-0101", "Mobile" }, { "555 0102#", "Work" }, { "ann@example.com", "Email Home" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.txt_contact_details_contact_number));
			assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.txt_contact_details_contact_type));
		}
		assertEquals("Add to Favourites", a.favouriteText.getText().toString());
		assertEquals("Block this Caller", a.blockText.getText().toString());
		// The email button is enabled here because Ann has an email row. Bob, who has none, gets a
		// disabled one.
		assertTrue(a.findViewById(R.id.btn_contact_details_email).isEnabled());

		// A contact with only an email opens with just that row.
		Contacts.db.execSQL("INSERT INTO contacts (_id, lookup, display_name, has_phone_number) VALUES (9, 'cat-key', 'Cat', 0)");
		Contacts.db.execSQL("INSERT INTO data VALUES (9, 'emails', 'cat@example.com', '1')");
		rows = (LinearLayout) open("cat-key", "Cat", "9").findViewById(R.id.lout_contact_details_number);
		assertEquals(1, rows.getChildCount());
	}

	@Test
	public void starredBlockedContactWithPhotoAndNoEmail() {
		// A real 4x4 bitmap compressed to PNG gives bytes that decode, so the photo view gets a
		// drawable that is not the unknown placeholder.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		Contacts.photo = out.toByteArray();
		// Bob's only number is in the block list, so the screen offers to unblock.
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("block", ",555-0202").commit();
		ICallContactDetailsActivity a = open("bob-key", "Bob", "8");
		ImageView photo = (ImageView) a.findViewById(R.id.img_contact_details_contact);
		assertNotEquals(R.drawable.ic_contact_unknown, shadowOf(photo.getDrawable()).getCreatedFromResId());
		assertEquals("Remove from Favourites", a.favouriteText.getText().toString());
		assertEquals("Unblock this Caller", a.blockText.getText().toString());
		assertFalse(a.findViewById(R.id.btn_contact_details_email).isEnabled());
	}

	@Test
	public void numberRowCallsItAndEmailRowWritesToIt() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.lout_contact_details_number);
		// Child 1 is Ann's second number. Tapping it dials it unchanged, with its space and '#'.
		Intent call = click(a, rows.getChildAt(1));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555 0102#", target(call));
		Intent mail = click(a, rows.getChildAt(2));
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ann@example.com", target(mail));
	}

	@Test
	public void topButtonsReachTheContact() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		// The message, call and WhatsApp buttons all use the contact's first number, 555-0101.
		Intent sms = click(a, a.findViewById(R.id.btn_contact_details_message));
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:555-0101", target(sms));
		Intent call = click(a, a.findViewById(R.id.btn_contact_details_call));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0101", target(call));
		Intent whatsApp = click(a, a.findViewById(R.id.btn_contact_details_whatsapp));
		// WhatsApp is reached by an smsto: intent restricted to its package.
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals("smsto:555-0101", target(whatsApp));
		Intent mail = click(a, a.findViewById(R.id.btn_contact_details_email));
		assertEquals("mailto:ann@example.com", target(mail));
	}

	@Test
	public void shareSendsTheContactsVcard() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		Intent chooser = click(a, a.findViewById(R.id.btn_option_share_contact));
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND, whose stream is the contact's vCard URI built
		// from the lookup key.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "ann-key"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Reads starred back through the resolver. The plain Contacts URI falls into the provider's
	 * default branch, the contacts table.
	 */
	private int starred(String id) {
		Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { "starred" }, "_id=?", new String[] { id }, null);
		// Assumes the id exists; moveToFirst on an empty cursor would leave getInt failing.
		c.moveToFirst();
		int starred = c.getInt(0);
		c.close();
		return starred;
	}

	@Test
	public void favouriteStarsAndUnstarsInTheProvider() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		View favourite = a.findViewById(R.id.btn_option_add_favourites);
		favourite.performClick();
		assertEquals(1, starred("7"));
		// Bob's star is untouched, which shows that the update was limited to Ann's row.
		assertEquals(1, starred("8"));
		assertEquals("Remove from Favourites", a.favouriteText.getText().toString());
		favourite.performClick();
		assertEquals(0, starred("7"));
		assertEquals("Add to Favourites", a.favouriteText.getText().toString());
	}

	@Test
	public void blockAddsAndRemovesTheNumberInTheBlockList() {
		// A longer blocked number that ends in Ann's is another caller's.
		app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("block", ",1555-0101").commit();
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		// Still "Block", so the check compares whole entries and not substrings.
		assertEquals("Block this Caller", a.blockText.getText().toString());
		View block = a.findViewById(R.id.btn_option_block_caller);
		block.performClick();
		// The number is appended with its leading comma, after the existing entry.
		assertEquals(",1555-0101,555-0101", PrefsReader.getBlockedNumbers(app));
		assertEquals("Unblock this Caller", a.blockText.getText().toString());
		block.performClick();
		assertEquals(",1555-0101", PrefsReader.getBlockedNumbers(app));
		assertEquals("Block this Caller", a.blockText.getText().toString());
	}

	@Test
	public void upAndBackCloseWithTheSlide() {
		ICallContactDetailsActivity a = open("ann-key", "Ann", "7");
		// The home item is handled (returns true) and finishes with the slide_from_left enter and
		// slide_to_right exit animations.
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(a.isFinishing());
		assertEquals(R.anim.slide_from_left, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_to_right, shadowOf(a).getPendingTransitionExitAnimationResourceId());
		ICallContactDetailsActivity b = open("ann-key", "Ann", "7");
		// A second activity is needed because the first has already finished.
		b.onBackPressed();
		assertTrue(b.isFinishing());
		assertEquals(R.anim.slide_to_right, shadowOf(b).getPendingTransitionExitAnimationResourceId());
	}
}
