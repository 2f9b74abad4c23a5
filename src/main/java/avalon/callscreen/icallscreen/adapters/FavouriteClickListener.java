/*
 * Opens ICallContactDetailsActivity for one favourite contact, passing its lookup key, name and
 * contact id in the "lookupkey", "name" and "contactid" extras. The slide animations are set right
 * after startActivity, which is when overridePendingTransition takes effect.
 */
package avalon.callscreen.icallscreen.adapters;

import android.content.Intent;
import android.view.View;

import avalon.callscreen.icallscreen.ICallContactDetailsActivity;
import avalon.callscreen.icallscreen.R;

class FavouriteClickListener implements View.OnClickListener{
	final FavouriteListAdapter adapter;
	private final String lookupKey, name, contactId;
	
	FavouriteClickListener(FavouriteListAdapter adapter, String lookupKey, String name, String contactId){
		this.adapter = adapter;
		this.lookupKey = lookupKey;
		this.name = name;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		Intent mDetailsIntent = new Intent(adapter.activity,ICallContactDetailsActivity.class);
		mDetailsIntent.putExtra("lookupkey",lookupKey);
		mDetailsIntent.putExtra("name",name );
		mDetailsIntent.putExtra("contactid",contactId );
		adapter.activity.startActivity(mDetailsIntent);
		adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}
}
