// Stand-in for FlycoDialog's ActionSheetDialog: a sheet along the bottom with a title (unless hidden), the
// items (real TextViews) and "取消"; a tap on an item calls the OnOperItemClickL with the item's index.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * The sheet is built once in onCreateView, with each item a row from itemRows that reports its
 * index. setUiBeforShow then applies the current title, its visibility and the item color before
 * each show.
 */
public class ActionSheetDialog extends BottomBaseDialog {
    private final String[] items;
    private String title = "提示";
    private int itemTextColor = 0xFF333333;
    private TextView titleView;
    private TextView[] itemViews;

    /** animateView: unused here. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout sheet = column();
        titleView = label(13, 0xFF888888, Gravity.CENTER_HORIZONTAL);
        sheet.addView(titleView);
        itemViews = itemRows(sheet, items, 17, itemTextColor, Gravity.CENTER_HORIZONTAL);
        TextView cancel = label(17, 0xFF333333, Gravity.CENTER_HORIZONTAL);
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(0xFFFFFFFF);
        scroll.addView(sheet);
        cancel.setBackgroundColor(0xFFFFFFFF);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(cancel, lp);
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        titleView.setText(title);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        for (TextView item : itemViews) {
            item.setTextColor(itemTextColor);
        }
        return true;
    }
}
