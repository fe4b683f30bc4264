// Stand-in for FlycoDialog's NormalListDialog: a list of items (real TextViews); a tap on an item calls the
// OnOperItemClickL with the item's index. It has no title: the app hides it on every one.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog {
    private final String[] items;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public View onCreateView() {
        LinearLayout list = column();
        itemRows(list, items, 16, 0xFF333333, Gravity.START);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public boolean setUiBeforShow() {
        return true;
    }
}
