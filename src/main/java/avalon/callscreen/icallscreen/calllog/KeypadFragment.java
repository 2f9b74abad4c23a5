/*
 * Runs a dial pad that edits a number field through its own key buttons, searches contacts as that
 * number changes and places calls. Each edit reaches onTextChanged, which stores searchQuery and
 * restarts loader 0. onCreateLoader then turns the query into a T9 GLOB search, and onLoadFinished
 * passes the cursor to showContacts for the list and the top-match labels. onClick and onLongClick
 * dispatch by view id to the editing, calling, contact-adding and speed-dial helpers. The
 * animation listeners in this package reach cancelButton, addButton and the slide-in animations
 * through package-private fields. onCreateView must run before any handler, since they all use the
 * views it looks up.
 */
package avalon.callscreen.icallscreen.calllog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.ContactSectionAdapter;
import avalon.callscreen.icallscreen.d.AppConstants;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Serves as its own loader callbacks, text watcher, and click and long-click listener, so every
 * event routes through the methods below.
 */
public class KeypadFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, View.OnClickListener,
		View.OnLongClickListener {

	private StickyListHeadersListView contactList;
	private RelativeLayout dialpadLayout;
	private LinearLayout moreLayout;
	private ImageView moreArrow;
	private EditText numberInput;
	/**
	 * Holds the last non-empty text seen by onTextChanged; while it is null or empty,
	 * onCreateLoader lists every contact with a phone number.
	 */
	private String searchQuery;
	private PhoneLookupHandler lookupHandler;
	/**
	 * These search switches are read only by onCreateLoader; onCreateView sets them to no
	 * starred-first, no frequency sort, phone-table search and a pattern anchored at the start of
	 * the name.
	 */
	private boolean sortByFrequency;
	private boolean showStarredFirst;
	private boolean phoneSearchMode;
	private boolean matchAnywhere;
	private TextView contactCounter;
	/**
	 * These labels show the top search match; tapping the name copies contactNumberView's text
	 * into numberInput.
	 */
	TextView contactNumberView,contactNameView;
	ContactSectionAdapter contactAdapter;
	ImageView cancelButton;
	ImageView addButton;

	Animation slideInRight;
	Animation slideInLeft;
	private Animation slideOutRight;
	private Animation slideOutLeft;
	
	/**
	 * Must equal the literal 123 that ContactPickListener passes to startActivityForResult, or
	 * picked contacts are never handled.
	 */
	private final int contactPickRequestCode = 123;
	/**
	 * Holds the speed-dial slot from the last long-pressed key, 1 to 9; it becomes part of the
	 * preference key.
	 */
	int speedDialIndex;

	/**
	 * Only onTextChanged reacts to edits; these two bodies exist because TextWatcher requires
	 * them.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Backspace at the cursor: a selection is removed whole, otherwise the one character before
	 * the cursor goes, and a cursor at 0 with no selection changes nothing. Example: 12345 with
	 * the cursor at 3 becomes 1245 with the cursor at 2.
	 */
	private void deleteDigit() {
		Editable editable = numberInput.getText();
		int cursorStart = numberInput.getSelectionStart();
		int cursorEnd = numberInput.getSelectionEnd();
		String number;

		if (cursorStart != cursorEnd) {
			number = editable.subSequence(0, cursorStart).toString()
					+ editable.subSequence(cursorEnd, editable.length())
							.toString();
			// setText fires onTextChanged, which reruns the search or, when the text is now empty,
			// slides the side buttons out.
			numberInput.setText(number);

			// This works out to cursorStart, so the cursor lands where the removed range began.
			int selection = cursorEnd - (cursorEnd - cursorStart);
			numberInput.setSelection(selection);

			// An emptied field clears both match labels and hides the cursor, just as the long
			// press on delete does.
			if (number.length() == 0) {
				contactNumberView.setText("");
				contactNameView.setText("");
				numberInput.setCursorVisible(false);
			}
		} else if (cursorStart != 0) {
			number = editable.subSequence(0, cursorStart - 1).toString()
					+ editable.subSequence(cursorStart, editable.length())
							.toString();
			numberInput.setText(number);
			numberInput.setSelection(cursorStart - 1); // set cursor position

			if (number.length() == 0) {
				contactNumberView.setText("");
				contactNameView.setText("");
				numberInput.setCursorVisible(false);
			}
		}
	}

	/**
	 * Inserts the character at the cursor, replacing any selection, and puts the cursor just after
	 * it. Example: 125 with the cursor at 2 and digit 4 gives 1245 with the cursor at 3.
	 */
	private void appendDigit(char digit) {
		Editable editable = numberInput.getText();
		int cursorStart = numberInput.getSelectionStart();
		int cursorEnd = numberInput.getSelectionEnd();
		int editSize = editable.length();
		// Typing into an empty field hides the cursor; tapping the field shows it again in
		// onClick.
		if(editable.length() == 0)
			numberInput.setCursorVisible(false);
		numberInput.setText(editable.subSequence(0, cursorStart).toString()
				+ digit
				+ editable.subSequence(cursorEnd, editSize).toString());
		numberInput.setSelection(cursorStart + 1); // set cursor position
	}

	/**
	 * Prefills numberInput from a tel: URI on the intent that started the activity; no data,
	 * another scheme or no number leaves the field untouched.
	 */
	private void handleDialIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme != null && scheme.equals("tel")) {
				String number = intent.getData().getSchemeSpecificPart();
				if (number != null)
					setDialNumber(number);
			}
		}
	}

	/**
	 * Guards the call in order: empty input shows a toast; missing CALL_PHONE shows a toast and
	 * requests it with code 1, returning without calling; no handler for ACTION_CALL shows a
	 * toast. Uri.encode keeps characters such as # inside the tel: URI.
	 */
	private void callNumber(CharSequence number) {
		if (number == null || number.length() == 0) {
			Toast toast = Toast.makeText(getActivity(),
					"Contact has no phone number", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			Toast toast = Toast.makeText(getActivity(),
					"Call phone permission is not granted",
					Toast.LENGTH_SHORT);
			toast.show();
			ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},1);
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ Uri.encode(number.toString())));

			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(getActivity(), "Call not supported",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Tries the contacts app's show-or-create action for the tel: number first. It then falls back
	 * to a plain insert into Contacts with the number as the PHONE extra. It only toasts when
	 * neither action has a handler.
	 */
	private void addContact(String phoneNumber){
		Intent addContactIntent;
		try{
			addContactIntent = new Intent(
					"com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
					Uri.parse("tel:" + phoneNumber));
			startActivity(addContactIntent);

		}catch (ActivityNotFoundException anfe){
			try{
				addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
				startActivity(addContactIntent);

			}catch (ActivityNotFoundException anfe2){
				Toast.makeText(getActivity(), "Add contact is not support please try default contactbook to add new contact", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the string stored under AppConstants.speedDial plus the slot, for example slot 3 gives
	 * AppConstants.speedDial + 3. With nothing stored it offers to set one and returns false, so
	 * the press is not consumed. Otherwise it offers Edit, which opens the contact picker, or
	 * Call, which dials the stored string through DialConfirmListener; that branch returns true.
	 */
	private boolean showSpeedDialDialog(int index) {
		speedDialIndex = index;
		final String displayName = getActivity().getApplicationContext()
				.getSharedPreferences(AppConstants.prefsName,
						Context.MODE_PRIVATE)
				.getString(AppConstants.speedDial + speedDialIndex, null);

		if (displayName == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Speed Dial");
			builder.setMessage("Set speed dial number");
			builder.setPositiveButton("Set", new PickContactDialogListener(
					this));
			builder.setNegativeButton("Cancel", new EmptyDialogClickListener(
					this));
			builder.show();

			return false;
		} else {
			final AlertDialog.Builder dialBuilder = new AlertDialog.Builder(
					getActivity());
			dialBuilder.setTitle("Speed Dial");
			dialBuilder.setMessage("Speed dial for " + displayName);
			dialBuilder.setNegativeButton("Edit", new ContactPickListener(this));
			dialBuilder.setPositiveButton("Call", new DialConfirmListener(
					this, displayName));

			dialBuilder.show();

			return true;
		}
	}

	/**
	 * Puts the cursor at the end of the new text; setText fires onTextChanged, so the search runs
	 * for the new number.
	 */
	private void setDialNumber(String number) {
		numberInput.setText(number);
		numberInput.setSelection(numberInput.getText().length());
		numberInput.setSelected(false);
	}
	
	/**
	 * Swaps the loader cursor into the list adapter, then treats the first row as the top match.
	 * Columns 1 and 2 are LOOKUP_KEY and DISPLAY_NAME in the projection onCreateLoader builds. The
	 * lookup key goes to lookupHandler.queryDisplayNumber, while the name is shown here.
	 */
	public void showContacts(Loader<Cursor> loader, Cursor c) {
		contactAdapter.swapCursor(c);
		// With no query the labels are cleared first; the first-row check below may still refill
		// the name.
		if(searchQuery.length() <= 0){
			contactNameView.setText("");
			contactNumberView.setText("");
		}
		
		if(c.moveToFirst()){
			String name = c.getString(2);
			lookupHandler.queryDisplayNumber(c.getString(1));
			contactNameView.setText(name.trim());
		}
		else {
			contactNameView.setText("");
			contactNumberView.setText("");
		}
		// The count row changes only while the field has text, since onTextChanged already hides
		// it when the text empties. Example: a four-row cursor shows 4.
		if(numberInput.getText().length() > 0) {
			if(c.getCount() > 0) {
				moreLayout.setVisibility(View.VISIBLE);
				contactCounter.setText(c.getCount()+"");
			}
			else
				moreLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles only the contact picker's result: on RESULT_OK the "lookupkey" extra goes to
	 * lookupHandler.queryAndStoreNumber; cancels and other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == contactPickRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				String lookupKey = data.getStringExtra("lookupkey");
				lookupHandler.queryAndStoreNumber(lookupKey);
			}
		}
	}
	
	/**
	 * Dispatches on view id. Keypad keys insert their character, delete and add edit or save the
	 * number, and the more row toggles between dial pad and contact list. The match name copies
	 * its number, and the call button dials or recalls.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			deleteDigit();
			break;
		case R.id.btn_add:
			addContact(numberInput.getText().toString());
			break;
		case R.id.lout_num0:
			appendDigit('0');
			break;
		case R.id.lout_num1:
			appendDigit('1');
			break;
		case R.id.lout_num2:
			appendDigit('2');
			break;
		case R.id.lout_num3:
			appendDigit('3');
			break;
		case R.id.lout_num4:
			appendDigit('4');
			break;
		case R.id.lout_num5:
			appendDigit('5');
			break;
		case R.id.lout_num6:
			appendDigit('6');
			break;
		case R.id.lout_num7:
			appendDigit('7');
			break;
		case R.id.lout_num8:
			appendDigit('8');
			break;
		case R.id.lout_num9:
			appendDigit('9');
			break;
		case R.id.lout_numstar:
			appendDigit('*');
			break;
		case R.id.lout_numhash:
			appendDigit('#');
			break;
		// Tapping the field only shows the cursor that appendDigit and the clearing paths hide.
		case R.id.EditTextPhoneNumber:
			numberInput.setCursorVisible(true);
			break;
		case R.id.lout_dial_contact_more:
			// The list and the dial pad share the space; the arrow points up while the list shows.
			if(contactList.getVisibility() != View.VISIBLE){
				dialpadLayout.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
				moreArrow.setImageResource(R.drawable.img_up);
			}else{
				dialpadLayout.setVisibility(View.VISIBLE);
				contactList.setVisibility(View.GONE);
				moreArrow.setImageResource(R.drawable.img_down);
			}
			break;
		case R.id.TxtDialContactname:
			// Acts only when a match number is shown. The field ends up holding that number with
			// the cursor at its end and the name label cleared. Each of the setText calls here
			// fires onTextChanged.
			if(contactNumberView.getText().length() != 0){
				Editable editable = numberInput.getText();
				int editSize = editable.length();
				CharSequence temp = editable.subSequence(numberInput.getSelectionEnd(), editSize);
				numberInput.setText(temp);
				if (temp.length() == 0)
					numberInput.setCursorVisible(false);
				numberInput.setSelection(0);
				numberInput.setText(contactNumberView.getText().toString());
				numberInput.setSelection(contactNumberView.getText().length());
				contactNameView.setText("");
			}
			break;
		case R.id.btn_call:
			// With text present the number is dialed first, then only the text after the cursor
			// end is kept. If that leaves nothing, which is the case with the cursor at the end,
			// the labels clear and the case ends. Remaining text falls through to the recall
			// below.
			if(numberInput.getText().length() != 0){
				callNumber(numberInput.getText());
				Editable editable = numberInput.getText();
				int editSize = editable.length();
				CharSequence temp = editable.subSequence(numberInput.getSelectionEnd(), editSize);
				numberInput.setText(temp);
				if (temp.length() == 0){
					numberInput.setCursorVisible(false);
					contactNumberView.setText("");
					contactNameView.setText("");
					break;
				}
			}
			// No number typed (or text left after the cursor): recall the last outgoing number
			String phoneNumber = CallLog.Calls.getLastOutgoingCall(getActivity()
					.getApplicationContext());
			
			// Keeps the text after the cursor end, then replaces the whole field with the recalled
			// number and moves the cursor to its end.
			Editable editable = numberInput.getText();
			int editSize = editable.length();
			CharSequence temp = editable.subSequence(numberInput.getSelectionEnd(), editSize);
			numberInput.setText(temp);
			if (temp.length() == 0)
				numberInput.setCursorVisible(false);
			numberInput.setSelection(0);
			numberInput.setText(phoneNumber);
			numberInput.setSelection(phoneNumber.length());
			break;
		}
	}

	/**
	 * Builds the contact query from searchQuery and the search switches. showContacts reads _ID,
	 * LOOKUP_KEY and DISPLAY_NAME by index, so those first three projection columns must keep
	 * their order.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		String[] projection;
		String selection;
		String[] selectionArgs;

		StringBuilder sb;
		
		projection = new String[] {Contacts._ID,Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME,
				Contacts.CONTACT_STATUS,
				Contacts.TIMES_CONTACTED,
				Contacts.LAST_TIME_CONTACTED,
				Contacts.STARRED
				};
		
		// With no query, the loader returns every contact with a phone number, sorted by localized
		// display name.
		if (searchQuery == null || searchQuery.equalsIgnoreCase("") || searchQuery.length() == 0) {
			
			selectionArgs = null;
			
			// The most simplest query in the world
			Uri baseUri = Contacts.CONTENT_URI;

			selection = Contacts.HAS_PHONE_NUMBER + "=1";

			String sortOrder = Contacts.DISPLAY_NAME
					+ " COLLATE LOCALIZED ASC";
			
			return new CursorLoader(getActivity(), baseUri, projection,
					selection, selectionArgs, sortOrder);
		
		} else {
			
			String glob;
			StringBuilder regexQuery = new StringBuilder();
			
			// Each typed digit indexes R.array.t9lookup, so the array needs entries 0 to 9; each
			// entry's text goes into the GLOB pattern as it stands.
			String[] t9lookup = getResources().getStringArray(R.array.t9lookup);
			String digitsQuery = searchQuery.trim();
			
			// Turn the typed digits into a GLOB pattern of their T9 letter groups
			for (int i = 0, len = digitsQuery.length(); i < len; ++i) {
				int c = digitsQuery.charAt(i);
				// Codes 48 to 57 are the characters '0' to '9', so c - 48 is the array index, and
				// 43 is '+', copied as is. Any other character becomes a bracket of both cases, so
				// '*' gives [**] and the letter a gives [aA].
				if (c >= 48 && c <= 57) {
					c = c - 48;
					regexQuery.append(t9lookup[c]);
				} else if (c == 43) {
					regexQuery.append((char) c);
				} else {
					regexQuery.append('[');
					regexQuery.append(Character.toLowerCase((char) c));
					regexQuery.append(Character.toUpperCase((char) c));
					regexQuery.append(']');
				}
			}

			Uri baseUri;

			if (phoneSearchMode)
				baseUri = Phone.CONTENT_URI;
			else
				baseUri = Contacts.CONTENT_URI;

			// With matchAnywhere true there is no leading '*', so GLOB needs the name to begin
			// with the pattern; false lets the pattern appear anywhere. The trailing '*' always
			// allows more text after the match. Example: digits 23 with matchAnywhere true give
			// t9lookup[2] + t9lookup[3] + "*".
			glob = matchAnywhere ? "" : "*";

			if (phoneSearchMode) {
				// Phone rows have their own _ID; the contact's id comes as CONTACT_ID.
				projection = java.util.Arrays.copyOf(projection, projection.length + 1);
				// This appended column sits after the three that showContacts reads by index, so
				// those indices still hold.
				projection[projection.length - 1] = Phone.CONTACT_ID;
				// A phone row matches if its name fits the T9 pattern or its number begins with
				// the typed text, so typing 55 also matches numbers starting 55.
				selection = "(" + Phone.DISPLAY_NAME + " GLOB ?)" + " OR "
						+ "(" + Phone.NUMBER + " LIKE ?)";

				selectionArgs = new String[] {
						glob + regexQuery.toString() + "*",
						digitsQuery + "%" };

			} else {
				// Contacts-table mode matches only names and requires HAS_PHONE_NUMBER, so
				// contacts without numbers never appear.
				selection = "(" + Contacts.HAS_PHONE_NUMBER + " = 1)" + " AND "
						+ Contacts.DISPLAY_NAME + " GLOB ?";

				selectionArgs = new String[] { glob + regexQuery.toString()
						+ "*" };

			}

			// Sort keys run starred first, then most contacted and most recent, then name; with
			// both flags off, as onCreateView sets them, the order is DISPLAY_NAME alone.
			sb = new StringBuilder();

			if (showStarredFirst) {
				sb.append(Contacts.STARRED);
				sb.append(" DESC,");
			}

			if (sortByFrequency) {
				sb.append(Contacts.TIMES_CONTACTED);
				sb.append(" DESC,");
				sb.append(Contacts.LAST_TIME_CONTACTED);
				sb.append(" DESC, ");
			}

			sb.append(Contacts.DISPLAY_NAME);

			return new CursorLoader(getActivity(), baseUri, projection,
					selection, selectionArgs, sb.toString());
		}
	}

	/**
	 * Inflates the dial pad, loads the four slide animations and the Roboto-Light asset font, and
	 * fixes the search switches. It wires every key to this fragment's handlers and starts with
	 * both side buttons hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View dialpadView = inflater.inflate(R.layout.frag_dialpad_os, container, false);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
		slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
		
		contactList = (StickyListHeadersListView) dialpadView.findViewById(R.id.ContactListView);
		// Fixed values that onCreateLoader reads on each search: phone-table search with the
		// pattern anchored at the name's start.
		sortByFrequency = false;
		showStarredFirst = false;
		phoneSearchMode = true;
		matchAnywhere = true;
		lookupHandler = new PhoneLookupHandler(KeypadFragment.this,getActivity().getContentResolver());
		contactAdapter = new ContactSectionAdapter(getActivity());
		contactAdapter.getFilter().filter(null);
		
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new KeypadContactClickListener(KeypadFragment.this));
		
		contactNameView = (TextView) dialpadView.findViewById(R.id.TxtDialContactname);
		contactNumberView = (TextView) dialpadView.findViewById(R.id.TxtDialContactNumber);

		ImageView lout_num_0 = (ImageView) dialpadView
				.findViewById(R.id.lout_num0);
		ImageView lout_num_1 = (ImageView) dialpadView
				.findViewById(R.id.lout_num1);
		ImageView lout_num_2 = (ImageView) dialpadView
				.findViewById(R.id.lout_num2);
		ImageView lout_num_3 = (ImageView) dialpadView
				.findViewById(R.id.lout_num3);
		ImageView lout_num_4 = (ImageView) dialpadView
				.findViewById(R.id.lout_num4);
		ImageView lout_num_5 = (ImageView) dialpadView
				.findViewById(R.id.lout_num5);
		ImageView lout_num_6 = (ImageView) dialpadView
				.findViewById(R.id.lout_num6);
		ImageView lout_num_7 = (ImageView) dialpadView
				.findViewById(R.id.lout_num7);
		ImageView lout_num_8 = (ImageView) dialpadView
				.findViewById(R.id.lout_num8);
		ImageView lout_num_9 = (ImageView) dialpadView
				.findViewById(R.id.lout_num9);
		ImageView lout_num_starr = (ImageView) dialpadView
				.findViewById(R.id.lout_numstar);
		ImageView lout_num_hashh = (ImageView) dialpadView
				.findViewById(R.id.lout_numhash);

		cancelButton = (ImageView) dialpadView.findViewById(R.id.btn_cancel);// button
																		// delete
		addButton = (ImageView) dialpadView.findViewById(R.id.btn_add);// button
		// add contact
		numberInput = (EditText) dialpadView.findViewById(R.id.EditTextPhoneNumber);
		RelativeLayout callButton = (RelativeLayout) dialpadView
				.findViewById(R.id.btn_call);
		
		moreLayout = (LinearLayout) dialpadView.findViewById(R.id.lout_dial_contact_more);
		dialpadLayout = (RelativeLayout) dialpadView.findViewById(R.id.layout_dialpad);
		moreArrow = (ImageView) dialpadView.findViewById(R.id.img_down);
		contactCounter = (TextView) dialpadView.findViewById(R.id.txt_dial_contact_counter);

		// These text views are looked up only so they can receive the asset font below.
		TextView txt1 = (TextView) dialpadView.findViewById(R.id.txt1);
		TextView txt2 = (TextView) dialpadView.findViewById(R.id.txt2);
		TextView txt3 = (TextView) dialpadView.findViewById(R.id.txt3);
		TextView txt4 = (TextView) dialpadView.findViewById(R.id.txt4);
		TextView txt5 = (TextView) dialpadView.findViewById(R.id.txt5);
		TextView txt6 = (TextView) dialpadView.findViewById(R.id.txt6);
		TextView txt7 = (TextView) dialpadView.findViewById(R.id.txt7);
		TextView txt8 = (TextView) dialpadView.findViewById(R.id.txt8);
		TextView txt9 = (TextView) dialpadView.findViewById(R.id.txt9);
		TextView txt_num_starr = (TextView) dialpadView
				.findViewById(R.id.txt_numstar);
		TextView txt_num_0 = (TextView) dialpadView
				.findViewById(R.id.txt_num0);
		TextView txt_num_1 = (TextView) dialpadView
				.findViewById(R.id.txt_num1);
		TextView txt_num_2 = (TextView) dialpadView
				.findViewById(R.id.txt_num2);
		TextView txt_num_3 = (TextView) dialpadView
				.findViewById(R.id.txt_num3);
		TextView txt_num_4 = (TextView) dialpadView
				.findViewById(R.id.txt_num4);
		TextView txt_num_5 = (TextView) dialpadView
				.findViewById(R.id.txt_num5);
		TextView txt_num_6 = (TextView) dialpadView
				.findViewById(R.id.txt_num6);
		TextView txt_num_7 = (TextView) dialpadView
				.findViewById(R.id.txt_num7);
		TextView txt_num_8 = (TextView) dialpadView
				.findViewById(R.id.txt_num8);
		TextView txt_num_9 = (TextView) dialpadView
				.findViewById(R.id.txt_num9);
		TextView txt_num_hashh = (TextView) dialpadView
				.findViewById(R.id.txt_numhash);
		TextView txt_num_pp = (TextView) dialpadView
				.findViewById(R.id.txt_nump);

		// Each key gets both listeners. A long press on 0 inserts '+' and on 1 to 9 opens speed
		// dial. On star and hash it hits onLongClick's default and returns false.
		lout_num_0.setOnClickListener(this);
		lout_num_0.setOnLongClickListener(this);
		lout_num_1.setOnClickListener(this);
		lout_num_1.setOnLongClickListener(this);
		lout_num_2.setOnClickListener(this);
		lout_num_2.setOnLongClickListener(this);
		lout_num_3.setOnClickListener(this);
		lout_num_3.setOnLongClickListener(this);
		lout_num_4.setOnClickListener(this);
		lout_num_4.setOnLongClickListener(this);
		lout_num_5.setOnClickListener(this);
		lout_num_5.setOnLongClickListener(this);
		lout_num_6.setOnClickListener(this);
		lout_num_6.setOnLongClickListener(this);
		lout_num_7.setOnClickListener(this);
		lout_num_7.setOnLongClickListener(this);
		lout_num_8.setOnClickListener(this);
		lout_num_8.setOnLongClickListener(this);
		lout_num_9.setOnClickListener(this);
		lout_num_9.setOnLongClickListener(this);
		lout_num_starr.setOnClickListener(this);
		lout_num_starr.setOnLongClickListener(this);
		lout_num_hashh.setOnClickListener(this);
		lout_num_hashh.setOnLongClickListener(this);

		// A long press on delete clears the text up to the cursor end.
		cancelButton.setOnClickListener(this);
		cancelButton.setOnLongClickListener(this);
		addButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		contactNameView.setOnClickListener(this);
		
		moreLayout.setOnClickListener(this);

		// TYPE_NULL keeps input methods from editing the field, so digits arrive through the key
		// handlers.
		numberInput.setInputType(InputType.TYPE_NULL);
		// Every change reaches onTextChanged, which drives the search and the side-button
		// animations.
		numberInput.addTextChangedListener(this);
		numberInput.setOnClickListener(this);
		numberInput.requestFocus();

		// Set font
		txt_num_0.setTypeface(typeface);
		txt_num_1.setTypeface(typeface);
		txt_num_2.setTypeface(typeface);
		txt_num_3.setTypeface(typeface);
		txt_num_4.setTypeface(typeface);
		txt_num_5.setTypeface(typeface);
		txt_num_6.setTypeface(typeface);
		txt_num_7.setTypeface(typeface);
		txt_num_8.setTypeface(typeface);
		txt_num_9.setTypeface(typeface);

		txt1.setTypeface(typeface);
		txt2.setTypeface(typeface);
		txt3.setTypeface(typeface);
		txt4.setTypeface(typeface);
		txt5.setTypeface(typeface);
		txt6.setTypeface(typeface);
		txt7.setTypeface(typeface);
		txt8.setTypeface(typeface);
		txt9.setTypeface(typeface);

		txt_num_starr.setTypeface(typeface);
		txt_num_hashh.setTypeface(typeface);
		txt_num_pp.setTypeface(typeface);
		
		// Starting GONE matters because onTextChanged only slides in a button that is GONE, so the
		// first typed digit animates both buttons.
		cancelButton.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);

		// Runs after the text listener is attached, so a number from a tel: intent also starts the
		// search and shows the buttons.
		handleDialIntent(getActivity().getIntent());

		return dialpadView;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		showContacts(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Gives the adapter a null cursor so the list stops reading from the loader's cursor once
		// that is reset.
		contactAdapter.swapCursor(null);
	}

	/**
	 * Returns whether the press was used. When it returns false, the view still performs its click
	 * on release, so an empty speed-dial slot also appends the key's digit.
	 */
	@Override
	public boolean onLongClick(View view) {
		boolean consumed = true;

		int curViewId = view.getId();


		Editable editable = numberInput.getText();
		int cursorStart = numberInput.getSelectionStart();
		int cursorEnd = numberInput.getSelectionEnd();
		int editSize = editable.length();
		CharSequence temp;

		switch (curViewId) {
		// Keeps only the text after the cursor end, which with the cursor at the end empties the
		// field and clears both labels.
		case R.id.btn_cancel:
			temp = editable.subSequence(cursorEnd, editSize);
			numberInput.setText(temp);
			if (temp.length() == 0){
				numberInput.setCursorVisible(false);
				contactNumberView.setText("");
				contactNameView.setText("");
			}


			break;
		case R.id.lout_num1:
			consumed = showSpeedDialDialog(1);
			break;
		case R.id.lout_num2:
			consumed = showSpeedDialDialog(2);
			break;
		case R.id.lout_num3:
			consumed = showSpeedDialDialog(3);
			break;
		case R.id.lout_num4:
			consumed = showSpeedDialDialog(4);
			break;
		case R.id.lout_num5:
			consumed = showSpeedDialDialog(5);
			break;
		case R.id.lout_num6:
			consumed = showSpeedDialDialog(6);
			break;
		case R.id.lout_num7:
			consumed = showSpeedDialDialog(7);
			break;
		case R.id.lout_num8:
			consumed = showSpeedDialDialog(8);
			break;
		case R.id.lout_num9:
			consumed = showSpeedDialDialog(9);
			break;
		// Inserts '+' at the cursor, replacing any selection. Example: 44 with the cursor at 0
		// becomes +44 with the cursor at 1.
		case R.id.lout_num0:
			temp = editable.subSequence(0, cursorStart)
			+ "+"
			+ editable.subSequence(cursorEnd, editable
					.length());
			numberInput.setText(temp);
			numberInput.setSelection(cursorStart + 1);
			break;
		default:
			consumed = false;
			break;
		}

		return consumed;
	}

	

	/**
	 * Non-empty text slides in any hidden side button, stores searchQuery and restarts loader 0.
	 * Empty text slides both buttons out, hides the count row and the list, and restores the dial
	 * pad with the down arrow.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A change that touches nothing, such as setting empty text on an empty field, is ignored.
		if (start == 0 && before == 0 && count == 0)
			return;

		if (s.length() > 0) {
			
			if (cancelButton.getVisibility() == View.GONE) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.startAnimation(slideInRight);
			}
			if (addButton.getVisibility() == View.GONE) {
				addButton.setVisibility(View.VISIBLE);
				addButton.startAnimation(slideInLeft);
			}

			searchQuery = s.toString();

			// restartLoader drops the loader for the previous text, so only the latest query
			// delivers results to showContacts.
			getLoaderManager().restartLoader(0, null, this);
		} else {
			cancelButton.startAnimation(slideOutRight);
			
			moreLayout.setVisibility(View.GONE);
			dialpadLayout.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			moreArrow.setImageResource(R.drawable.img_down);
			
			// The listener hides the button when its slide-out ends and slides it back if the
			// captured text is then non-empty. Each empty-text change replaces the listener on
			// this shared animation.
			slideOutRight.setAnimationListener(new ClearButtonAnimationListener(
					this, s));

			addButton.startAnimation(slideOutLeft);
			slideOutLeft.setAnimationListener(new AddButtonAnimationListener(
					this, s));
		}
	}
}
