// Stand-in for FlycoDialog's BaseDialog: a Dialog without a window title whose subclass builds its view in
// onCreateView() (called once) and fills it in setUiBeforShow() (before each display); it also holds what the
// dialogs built in code share (whether the title shows, rows of items and their OnOperItemClickL).
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected boolean titleShow = true;
    private float widthScale = 0.85f;
    private float heightScale;
    private OnOperItemClickL onOperItemClickL;
    View view;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    public BaseDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /** Called with an item's index on a tap on one of the rows itemRows made. */
    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    /** Width as a fraction of the screen's. */
    public void widthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    /** Height as a fraction of the screen's; unset, the dialog wraps its content. */
    public void heightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = onCreateView();
        setContentView(view);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(6));
        getWindow().setBackgroundDrawable(background);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * widthScale),
                heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }

    public void show(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    protected int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A row of text for the dialogs built in code; clickable when it gets a listener. */
    protected TextView label(float sp, int color, int gravity) {
        TextView label = new TextView(context);
        label.setTextSize(sp);
        label.setTextColor(color);
        label.setGravity(gravity | Gravity.CENTER_VERTICAL);
        label.setMinHeight(dp(48));
        label.setPadding(dp(16), dp(8), dp(16), dp(8));
        return label;
    }

    /** A row of text per item, added to column. */
    protected TextView[] itemRows(LinearLayout column, String[] items, float sp, int color, int gravity) {
        TextView[] rows = new TextView[items.length];
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            rows[i] = label(sp, color, gravity);
            rows[i].setText(items[i]);
            rows[i].setOnClickListener(v -> {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(null, v, position, position);
                }
            });
            column.addView(rows[i]);
        }
        return rows;
    }

    /** A vertical layout with a thin line between its children. */
    protected LinearLayout column() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFDDDDDD);
        line.setSize(1, 1);
        column.setDividerDrawable(line);
        column.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        return column;
    }
}
