package avalon.callscreen.icallscreen;

import android.app.Activity;
import android.os.Bundle;

import avalon.callscreen.icallscreen.calllog.ContactPickFragment;

/**
 * Contact picker: hosts ContactPickFragment, whose row tap sets the result and finishes. Back
 * leaves RESULT_CANCELED.
 */
public class ICallContactPickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new ContactPickFragment()).commit();
	}
}
