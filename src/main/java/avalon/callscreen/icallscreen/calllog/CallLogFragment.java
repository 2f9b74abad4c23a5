/*
 * Shows the device call log as a swipeable list, with an all/missed filter and an edit mode.
 * onCreateView wires the views, creates the name loader, the query handler and a normal-mode
 * adapter, and starts loading all calls. It then hands the fragment to small listener classes in
 * this package, which read and replace its package-private fields. Query results come back through
 * CallLogQueryHandler, which swaps each cursor into the current adapter. Tapping a row dials that
 * row's number.
 */
package avalon.callscreen.icallscreen.calllog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.CallLogAdapter;
import avalon.callscreen.icallscreen.d.ContactNameLoader;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CallLogFragment extends Fragment implements AdapterView.OnItemClickListener {

    SegmentedGroup filterGroup;
    /**
     * Replaced with a new builder by ClearLogClickListener on each tap of the clear button.
     */
    AlertDialog.Builder dialogBuilder;
    TextView editButton, clearButton;
    ContactNameLoader nameProvider;
    CallLogQueryHandler queryHandler;
    SwipeMenuListView listView;
    /**
     * The filter and edit listeners replace this adapter. The query handler swaps results into
     * whichever instance is here when a query completes.
     */
    CallLogAdapter callLogAdapter;
    RadioButton allRadio;
    private RadioButton missedRadio;

    public CallLogFragment() {
    }

    /**
     * Converts density-independent pixels to pixels, truncating the fraction. For example, 70 dp
     * at a display density of 2.0 gives 140 px.
     */
    int dpToPx(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Calls the given number, or shows a toast when there is none.
     */
    private void callNumber(CharSequence number) {
        // A null or empty number shows a toast instead of launching an intent.
        if (number == null || number.length() == 0) {
            Toast.makeText(getActivity(), "Contact has no phone number", Toast.LENGTH_SHORT).show();
        } else {
            // Uri.encode escapes characters such as '#' so they survive in the tel: URI.
            // ACTION_CALL places the call directly rather than opening the dialer.
            final Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + Uri.encode(number.toString())));
            startActivity(intent);
        }
    }


    /**
     * Opens the contacts app to show or create a contact for the number, falling back to an insert intent.
     */
    void callOrAddContact(String number) {
        try {
            Intent addContactIntent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + number));
            startActivity(addContactIntent);
        } catch (ActivityNotFoundException e) {
            // Fallback when no activity handles the show-or-create action: opens a contact insert
            // screen with the number prefilled. If that also has no handler, a toast is shown.
            try {
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getActivity(), "Add contact is not support please try default contactbook to add new contact", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View logView = inflater.inflate(R.layout.fragment_call_log, container,
                false);

        listView = (SwipeMenuListView) logView.findViewById(R.id.CallLogListView);
        filterGroup = (SegmentedGroup) logView.findViewById(R.id.GroupType);
        editButton = (TextView) logView.findViewById(R.id.txt_call_log_edit);
        clearButton = (TextView) logView.findViewById(R.id.txt_call_log_clear);
        // Passed to every CallLogAdapter this fragment and its listeners create.
        nameProvider = new ContactNameLoader(getActivity(), "Unknown");
        allRadio = (RadioButton) logView.findViewById(R.id.GroupAll);
        missedRadio = (RadioButton) logView.findViewById(R.id.GroupMissed);
        listView.setOnItemClickListener(this);
        // The creator adds one menu item at index 0, and the menu click listener handles index 0
        // as delete, so the two must stay in step.
        DeleteMenuCreator deleteMenuCreator = new DeleteMenuCreator(this);
        listView.setOnMenuItemClickListener(new CallLogMenuClickListener(this));
        listView.setMenuCreator(deleteMenuCreator);
        queryHandler = new CallLogQueryHandler(this, getActivity().getContentResolver());
        // The adapter starts with no cursor; rows appear once loadAllCalls completes and the
        // handler swaps its cursor in.
        callLogAdapter = new CallLogAdapter(getActivity(), null, nameProvider, 0);
        queryHandler.loadAllCalls();
        listView.setAdapter(callLogAdapter);
        filterGroup.setOnCheckedChangeListener(new CallLogFilterListener(this));
        editButton.setOnClickListener(new EditToggleClickListener(this));
        clearButton.setOnClickListener(new ClearLogClickListener(this));
        return logView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns the adapter's cursor for this row.
        Cursor cursor = (Cursor) callLogAdapter.getItem(position);
        String number = cursor.getString(1);
        // Column 1 of the adapter's projection must be non-empty and not "-1" before the NUMBER
        // column is dialed.
        if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number)) {
            callNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
        }

    }

    @Override
    public void onResume() {
        // Redraws the rows from the current cursor on every resume without starting a new query.
        callLogAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
