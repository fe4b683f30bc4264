/*
 * Builds a spinner with a text to its right in code; callers get one from createDialog and fill in
 * the text with setMessage.
 */
package com.iw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iw.utils.DensityUtils;

/**
 * A modal spinner with a short message, e.g. "发送中...".
 */
public class CustomProgressDialog extends Dialog {
    private final TextView message;

    private CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, used for the outer padding and for the gap before the text.
        int pad = DensityUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(pad, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // Outside taps do not close it; Back still can, because the Dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
