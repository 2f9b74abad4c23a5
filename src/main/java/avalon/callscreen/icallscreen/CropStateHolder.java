/*
 * Two steps share the activity's fields: doInBackground, on a worker thread, appends one
 * CallDetails per entry of blockedNumbers to blockedContacts, and onPostExecute, back on the UI
 * thread, wraps that list in an adapter and hides the progress bar.
 */
package avalon.callscreen.icallscreen;

import android.os.AsyncTask;
import android.view.View;

import avalon.callscreen.icallscreen.adapters.BlockedListAdapter;
import avalon.callscreen.icallscreen.c.CallDetails;

/**
 * Looks up the contact name of each blocked number off the UI thread, then shows the list, or the
 * empty text when nothing is blocked.
 */
class CropStateHolder extends AsyncTask<Void, Void, Void> {
    final ICallCallBlockerActivity activity;

    CropStateHolder(ICallCallBlockerActivity iCallCallBlockerActivity) {
        this.activity = iCallCallBlockerActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (String number : this.activity.blockedNumbers) {
            CallDetails details = new CallDetails();
            details.setName(this.activity.getContactName(number));
            details.setNumber(number);
            this.activity.blockedContacts.add(details);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The adapter is created only here, after the worker loop has finished appending, so the
        // list view never reads the list while it is still growing.
        this.activity.adapter = new BlockedListAdapter(this.activity, this.activity.blockedContacts);
        this.activity.listView.setAdapter(this.activity.adapter);
        this.activity.progressBar.setVisibility(View.GONE);
        if (this.activity.blockedContacts.isEmpty())
            this.activity.emptyView.setVisibility(View.VISIBLE);
    }
}
