/*
 * Reacts to the segmented filter switching between all and missed calls. It first leaves edit mode
 * if that is on, then gives the fragment a new normal-mode adapter, starts the matching
 * asynchronous query and attaches the adapter to the list. The query result arrives later through
 * CallLogQueryHandler, which swaps the cursor into whatever adapter the fragment holds at that
 * moment.
 */
package avalon.callscreen.icallscreen.calllog;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.adapters.CallLogAdapter;

class CallLogFilterListener implements RadioGroup.OnCheckedChangeListener {
    final CallLogFragment fragment;

    CallLogFilterListener(CallLogFragment callLogFragment) {
        super();
        fragment = callLogFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The "Done" label is the only record that edit mode is on. Resetting it to "Edit" and
        // hiding the clear button keeps the UI in line with the mode-0 adapter built below.
        if (fragment.editButton.getText().toString().equalsIgnoreCase("Done")) {
            fragment.editButton.setText("Edit");
            fragment.clearButton.setVisibility(View.GONE);
        }
        // Any checked id other than GroupAll falls to the missed-calls query.
        if (checkedId == R.id.GroupAll) {
            fragment.callLogAdapter = new CallLogAdapter(fragment.getActivity(), null, fragment.nameProvider, 0);
            fragment.queryHandler.loadAllCalls();
            fragment.listView.setAdapter(fragment.callLogAdapter);
            fragment.filterGroup.setTintColor(Color.parseColor("#191d35"), Color.parseColor("#f8f8f8"));

        } else {
            // The new adapter starts with a null cursor, so it stays empty until loadMissedCalls
            // completes and its cursor is swapped in.
            fragment.callLogAdapter = new CallLogAdapter(fragment.getActivity(), null, fragment.nameProvider, 0);
            fragment.queryHandler.loadMissedCalls();
            fragment.listView.setAdapter(fragment.callLogAdapter);
            fragment.filterGroup.setTintColor(Color.parseColor("#191d35"), Color.parseColor("#f8f8f8"));
        }
    }
}
