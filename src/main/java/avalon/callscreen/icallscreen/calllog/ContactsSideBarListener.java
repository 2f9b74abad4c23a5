/*
 * Scrolls the contact list to the first entry for the letter touched on the side bar. The list
 * stays where it is when the adapter returns -1.
 */
package avalon.callscreen.icallscreen.calllog;

import avalon.callscreen.icallscreen.views.OnTouchingLetterChangedListener;

class ContactsSideBarListener implements OnTouchingLetterChangedListener {
  final ContactsFragment fragment;
  
  ContactsSideBarListener(ContactsFragment fragment) {
    this.fragment = fragment;
  }
  
  public void onTouchingLetterChanged(String s) {
    // Only the first character is used, so s must not be empty.
    int position = fragment.adapter.findPositionForLetter(String.valueOf(s.charAt(0)));
    if (position != -1)
      fragment.contactList.setSelection(position); 
  }
}
