// Stand-in for FlycoDialog's NormalListDialog: a title (unless hidden) over a list of items (real TextViews);
// a tap on an item calls the OnOperItemClickL with the item's index.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog {
    private final String[] items;
    private boolean titleShow = true;
    private OnOperItemClickL onOperItemClickL;
    private TextView titleView;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public NormalListDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout list = column();
        titleView = label(18, 0xFF333333, Gravity.START);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText("提示");
        list.addView(titleView);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = label(16, 0xFF333333, Gravity.START);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperItemClickL != null) {
                        onOperItemClickL.onOperItemClick(null, v, position, position);
                    }
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public boolean setUiBeforShow() {
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        return true;
    }
}
