/*
 * Builds its three children in code, so XML inflation uses the two-argument constructor. The count
 * lives in num and is shown in numText; setNum updates both without an event, while the buttons go
 * through change, which also tells the listener.
 */
package com.iw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "-", the number (at least 1) and "+".
 */
public class AddAndSubView extends LinearLayout {
    private final TextView numText;
    private int num = 1;
    private OnNumChangeListener listener;

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        // Keeps the field at least two ems wide, so a one-digit number does not shrink it.
        numText.setMinEms(2);
        Button add = new Button(context);
        add.setText("+");
        addView(sub);
        addView(numText);
        addView(add);
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At num 1 a minus tap does nothing and sends no event.
                if (num > 1) {
                    change(num - 1);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper bound.
                change(num + 1);
            }
        });
        // Shows the starting value 1; no listener can be set at this point.
        setNum(num);
    }

    public void setNum(int num) {
        this.num = num;
        numText.setText(String.valueOf(num));
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    private void change(int num) {
        setNum(num);
        if (listener != null) {
            listener.onNumChange(this, num);
        }
    }
}
