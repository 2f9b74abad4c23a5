package avalon.callscreen.icallscreen;

import android.content.ContentValues;
import android.provider.ContactsContract.Contacts;
import android.view.View;

/**
 * Stars or unstars the contact, as the favourites list does, and flips the option's label.
 */
class FavouriteClickListener implements View.OnClickListener {
	final ICallContactDetailsActivity activity;

	FavouriteClickListener(ICallContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The label tells the current state: onCreate sets it from the contact's STARRED value.
		boolean add = "Add to Favourites".equals(activity.favouriteText.getText().toString());
		ContentValues values = new ContentValues(1);
		values.put(Contacts.STARRED, add ? 1 : 0);
		activity.getContentResolver().update(Contacts.CONTENT_URI, values, "_id=?",
				new String[] { activity.contactId });
		activity.favouriteText.setText(add ? "Remove from Favourites" : "Add to Favourites");
	}
}
