/*
 * Opens the system screen for inserting a contact when the add button is tapped. If no app on the
 * device handles that intent, it shows a short toast instead.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

class AddContactClickListener implements View.OnClickListener {
  final ContactsFragment fragment;
  
  AddContactClickListener(ContactsFragment fragment) {
    this.fragment = fragment;
  }
  
  public void onClick(View view) {
    // startActivity throws ActivityNotFoundException when nothing resolves the intent; catching it
    // keeps the tap from crashing the fragment.
    try {
      fragment.startActivity(new Intent("android.intent.action.INSERT", 
            ContactsContract.Contacts.CONTENT_URI));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(fragment.getActivity(), 
          "Add contact is not support please try default contactbook to add new contact", Toast.LENGTH_SHORT)
        .show();
    } 
  }
}
