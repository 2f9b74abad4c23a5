/*
 * Toggles edit mode, using the edit button's label as the only state. "Edit" switches to a mode-1
 * adapter, shows the clear button and relabels the button "Done"; any other label returns to a
 * mode-0 adapter. Either way a new adapter with no cursor is attached, and the query for the
 * checked filter reruns to fill it.
 */
package avalon.callscreen.icallscreen.calllog;

import android.view.View;

import avalon.callscreen.icallscreen.adapters.CallLogAdapter;

class EditToggleClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    EditToggleClickListener(CallLogFragment callLogFragment) {
        super();
        fragment = callLogFragment;
    }

    @Override
    public void onClick(View view) {
        // The label comparison ignores case. CallLogFilterListener checks for "Done", so both
        // classes depend on these exact strings.
        if (fragment.editButton.getText().toString().equalsIgnoreCase("Edit")) {
            fragment.callLogAdapter = new CallLogAdapter(fragment.getActivity(), null, fragment.nameProvider, 1);
            // When allRadio is unchecked, the missed filter is the one selected.
            if (fragment.allRadio.isChecked()) {
                fragment.queryHandler.loadAllCalls();
            } else {
                fragment.queryHandler.loadMissedCalls();
            }
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.editButton.setText("Done");
            fragment.listView.setAdapter(fragment.callLogAdapter);
        } else {
            // Any label other than "Edit", normally "Done", leaves edit mode.
            fragment.clearButton.setVisibility(View.GONE);
            fragment.editButton.setText("Edit");
            fragment.callLogAdapter = new CallLogAdapter(fragment.getActivity(), null, fragment.nameProvider, 0);
            if (fragment.allRadio.isChecked()) {
                fragment.queryHandler.loadAllCalls();
            } else {
                fragment.queryHandler.loadMissedCalls();
            }
            fragment.listView.setAdapter(fragment.callLogAdapter);
        }
    }
}
