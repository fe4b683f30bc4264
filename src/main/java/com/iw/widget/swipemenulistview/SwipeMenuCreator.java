/*
 * One callback, create, which receives a SwipeMenu for the implementer to fill.
 */
package com.iw.widget.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
