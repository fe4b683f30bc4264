/*
 * Adds a centered text to the list's parent, filling it, and registers that text as the list's
 * empty view, so ListView switches between the two.
 */
package com.iw.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Gives a list an empty-state text, shown in its place while it has no rows.
 */
public class ListViewEmptyUtil {
    public static void setEmptyView(Context context, ListView listView) {
        TextView empty = new TextView(context);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(ListView.GONE);
        // With no parent yet, the text is still registered but never attached, so it never
        // appears.
        if (listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).addView(empty,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listView.setEmptyView(empty);
    }
}
