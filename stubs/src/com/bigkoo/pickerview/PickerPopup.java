// Part of the stand-in for Android-PickerView: the popup both pickers share, a bar with "取消" and "确定"
// over a row of wheels (NumberPickers); "确定" hands the choice on and closes it.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * This base class exists only in this stub. Each wheel and label is added to one row in the order
 * it is created, so subclasses create them from left to right.
 */
abstract class PickerPopup extends PopupWindow {
    private final Context context;
    private final LinearLayout row;

    PickerPopup(Context context) {
        super(context);
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF0F0F0);
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        }));
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(row);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    protected abstract void onConfirm();

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setTextSize(16);
        button.setTextColor(0xFF1E88E5);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Adds a wheel to the row. */
    protected NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel);
        return wheel;
    }

    /** Adds a label after the last wheel. */
    protected TextView label(String text) {
        TextView label = new TextView(context);
        label.setTextSize(16);
        label.setTextColor(0xFF333333);
        label.setText(text);
        row.addView(label);
        return label;
    }

    /** Shows values on a wheel (one blank entry when there are none) and selects one. */
    static void fill(NumberPicker wheel, List<String> values, int selected) {
        String[] shown = values == null || values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // NumberPicker rejects a displayed-values array shorter than its range, so the old array
        // is cleared before the range changes and the new one is set once the range fits it.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
    }
}
