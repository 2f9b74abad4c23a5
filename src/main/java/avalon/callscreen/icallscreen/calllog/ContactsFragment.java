/*
 * Lists contacts that have a phone number in a sticky-header list, filtered live by the search
 * box. Each text change stores the filter and restarts loader 0, and every finished load swaps its
 * cursor into the adapter. The side bar jumps to a touched letter, a tap opens the contact's
 * details, and the add button opens the system screen for inserting a contact.
 */
package avalon.callscreen.icallscreen.calllog;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.ContactListAdapter;
import avalon.callscreen.icallscreen.views.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {
  ContactListAdapter adapter;
  StickyListHeadersListView contactList;
  
  private String filterText;
  
  /**
   * A null or empty filter selects the full contacts URI. Any other text is encoded and appended
   * to the filter URI; for example, "O'Neil" is escaped so the quote stays inside the path
   * segment. Results are ordered by display name, compared in locale order.
   */
  public Loader onCreateLoader(int id, Bundle args) {
    Uri uri;
    if (this.filterText == null || this.filterText.equalsIgnoreCase("") || 
      this.filterText.length() == 0) {
      uri = ContactsContract.Contacts.CONTENT_URI;
    } else {
      uri = Uri.withAppendedPath(
          ContactsContract.Contacts.CONTENT_FILTER_URI, 
          Uri.encode(this.filterText));
    } 
    // The selection keeps only contacts with a phone number. The projection carries the lookup,
    // display name and id columns that ContactDetailsClickListener reads by name.
    return new CursorLoader(getActivity(), uri, new String[] { "_id", "lookup", "display_name", 
          "contact_status", "times_contacted", 
          "last_time_contacted", "starred" }, 
        "has_phone_number=1", null, 
        "display_name COLLATE LOCALIZED ASC");
  }
  
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    setCursor(loader, data);
  }
  
  /**
   * Clearing the adapter's cursor when the loader resets stops the list from using a cursor the
   * loader is about to release.
   */
  public void onLoaderReset(Loader<Cursor> loader) {
    this.adapter.swapCursor(null);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_contact, 
        container, false);
    this.contactList = (StickyListHeadersListView)view.findViewById(R.id.ContactListView);
    EditText searchBox = (EditText)view.findViewById(R.id.txtbx_search);
    ImageView addButton = (ImageView)view.findViewById(R.id.img_contact_add);
    SideBar sideBar = (SideBar)view.findViewById(R.id.sideBar);
    new CallQueryHandler(this, getActivity()
        .getContentResolver());
    searchBox.addTextChangedListener(this);
    // Loader id 0 is the same id that afterTextChanged restarts, so both calls drive the same
    // query.
    getLoaderManager().initLoader(0, null, this);
    this.adapter = new ContactListAdapter(getActivity());
    this.contactList.setAdapter(this.adapter);
    addButton.setOnClickListener(new AddContactClickListener(this));
    sideBar.setOnTouchingLetterChangedListener(new ContactsSideBarListener(this));
    this.contactList.setOnItemClickListener(new ContactDetailsClickListener(this));
    return view;
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  /**
   * Stores the whole current text as the filter and reruns the query. Clearing the box brings back
   * the unfiltered list.
   */
  public void afterTextChanged(Editable s) {
    this.filterText = s.toString();
    getLoaderManager().restartLoader(0, null, this);
  }
  
  /**
   * The loader keeps ownership of the cursor; swapCursor returns the previous cursor without
   * closing it.
   */
  public void setCursor(Loader loader, Cursor cursor) {
    this.adapter.swapCursor(cursor);
  }
}
