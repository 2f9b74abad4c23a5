/*
 * Click listener for the favourites add icon. It opens ICallContactPickActivity for result with
 * request code 123, which FavoritesFragment.onActivityResult answers by starring the picked
 * contact, and then plays a slide transition.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.Intent;
import android.view.View;

import avalon.callscreen.icallscreen.ICallContactPickActivity;
import avalon.callscreen.icallscreen.R;

class FavouriteAddClickListener implements View.OnClickListener {
	final FavoritesFragment fragment;

	FavouriteAddClickListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try	{Intent addContactIntent = new Intent(fragment.getActivity(),
				ICallContactPickActivity.class);
		fragment.startActivityForResult(addContactIntent, 123);
		fragment.getActivity().overridePendingTransition(R.anim.slide_from_up, R.anim.slide_to_down);}
		catch(Exception e){}
	}
}
