/*
 * Jumps the picker's contact list to the first entry for the letter touched on the side bar.
 */
package avalon.callscreen.icallscreen.calllog;

import avalon.callscreen.icallscreen.views.OnTouchingLetterChangedListener;

class PickSideBarListener implements OnTouchingLetterChangedListener
{
  final ContactPickFragment fragment;
  
  PickSideBarListener(ContactPickFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onTouchingLetterChanged(String s)
  {
    // Only the first character of s is looked up, so s must not be empty. A result of -1 leaves
    // the list where it is.
    int position = this.fragment.adapter.findPositionForLetter(String.valueOf(s.charAt(0)));
    if (position != -1) {
      this.fragment.contactList.setSelection(position);
    }
  }
}
