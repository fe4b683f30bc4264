package com.iw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iw.widget.swipemenulistview.SwipeMenuListView;

/**
 * A SwipeMenuListView as tall as all its rows, for use inside a ScrollView.
 */
public class NoScrollSwipeMenuListView extends SwipeMenuListView {

    public NoScrollSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, NoScrollGridView.EXPANDED);
    }
}
