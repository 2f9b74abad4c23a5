package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's (com.baoyz.swipemenulistview, not served) SwipeMenuCreator:
 * fills the menu that a row reveals when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
