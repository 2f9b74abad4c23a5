/*
 * Lists the user's starred contacts and lets them be called, unstarred or added. onCreateView
 * builds the adapter, the lookup handler and the listeners, then starts loader 0, whose
 * starred-contacts cursor reaches the adapter in onLoadFinished. The listener classes reach back
 * into this fragment through the package-visible adapter field, lookupPhone and dpToPx. Adding
 * goes through the contact picker and comes back here as request 123, where the chosen contact is
 * starred. Adapter and content-provider calls here are wrapped so that failures are silently
 * ignored.
 */
package avalon.callscreen.icallscreen.calllog;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.FavouriteListAdapter;
import avalon.callscreen.icallscreen.d.ContactImageLoader;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class FavoritesFragment extends Fragment implements
		LoaderManager.LoaderCallbacks {
	/**
	 * Same code as FavouriteAddClickListener uses and onActivityResult checks.
	 */
	private final int requestCode = 123;

	/**
	 * Converts dp to pixels with the current display metrics and truncates; for example, 70 dp at
	 * density 2.0 gives 140 px, which is the delete button width FavouriteMenuCreator uses.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Starts an asynchronous phone query for the lookup key; lookupHandler is only assigned in
	 * onCreateView, and any exception is swallowed, so a failed tap does nothing.
	 */
	void lookupPhone(String lookupKey) {
		try {
			lookupHandler.queryCallNumber(lookupKey);
		} catch (Exception e) {
		}
	}

	/**
	 * Puts the loaded cursor into the adapter; the loader argument is unused.
	 */
	public void setCursor(Loader loader, Cursor cursor) {
		try {
			adapter.swapCursor(cursor);
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker request 123 is acted on, and only when the picker returned RESULT_OK.
		switch (requestCode) {
			case 123 :
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The picker returns the chosen contact id as the "contactid" extra;
						// setting STARRED to 1 on that row makes it match the starred-only query
						// in onCreateLoader.
						String contactId = data.getStringExtra("contactid");
						ContentValues values = new ContentValues(1);
						values.put(Contacts.STARRED, 1);
						Uri listUri = Contacts.CONTENT_URI;
						getActivity().getContentResolver().update(listUri,
								values, "_id=?", new String[]{contactId});
					} catch (Exception e) {
					}
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Selects only starred contacts, sorted by name with localized collation. Column 0 is _ID and
	 * column 1 is LOOKUP_KEY; FavouriteDeleteListener and FavouriteItemClickListener read those
	 * positions, so reordering this projection breaks them.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.

		String[] projection = {Contacts._ID, Contacts.LOOKUP_KEY,
				Contacts.DISPLAY_NAME, Contacts.CONTACT_STATUS,
				Contacts.TIMES_CONTACTED, Contacts.LAST_TIME_CONTACTED,
				Contacts.STARRED};

		return new CursorLoader(getActivity(), Contacts.CONTENT_URI,
				projection, Contacts.STARRED + "=1", null,
				Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_favourite, container,
				false);

		 SwipeMenuListView contactFavListView = (SwipeMenuListView) view
				.findViewById(R.id.ContactFavListView);

		ImageView imgContactAdd = (ImageView) view
				.findViewById(R.id.img_contact_add);

		ContactImageLoader imageLoader;

		Drawable defaultImage = ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_contact_unknown);

		imageLoader = new ContactImageLoader(getActivity(), defaultImage);

		getLoaderManager().initLoader(0, null, this);

		adapter = new FavouriteListAdapter(getActivity(), imageLoader);

		contactFavListView.setAdapter(adapter);
		// The listeners below read adapter and call lookupPhone through this fragment, so both
		// fields must be set before any row can be tapped.
		lookupHandler = new FavouriteLookupHandler(this, getActivity()
				.getContentResolver());
		contactFavListView
				.setOnItemClickListener(new FavouriteItemClickListener(this));

		// The creator adds a single delete button at index 0, which FavouriteDeleteListener
		// handles by unstarring the contact.
		FavouriteMenuCreator creator = new FavouriteMenuCreator(this);
		contactFavListView
				.setOnMenuItemClickListener(new FavouriteDeleteListener(this));
		contactFavListView.setMenuCreator(creator);

		// Opens the picker with request code 123, which onActivityResult answers.
		imgContactAdd.setOnClickListener(new FavouriteAddClickListener(this));

		return view;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		setCursor(loader,(Cursor)data);
	}

	/**
	 * Clears the adapter's cursor when the loader resets its data.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		try {
			adapter.swapCursor(null);
		} catch (Exception e) {
		}
	}

	/**
	 * Shared with the item-click and delete listeners, which read rows from it by position.
	 */
	FavouriteListAdapter adapter;

	private FavouriteLookupHandler lookupHandler;
}
