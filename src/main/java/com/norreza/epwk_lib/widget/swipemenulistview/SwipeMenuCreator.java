package com.norreza.epwk_lib.widget.swipemenulistview;

/**
 * Fills the swipe menu of a row; called once per row view, with the row's view type set on the
 * menu.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
