package com.iw.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row shows when it is slid left, in the order they were added.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
