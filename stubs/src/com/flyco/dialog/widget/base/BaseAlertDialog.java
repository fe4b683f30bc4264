// Part of the stand-in for FlycoDialog: what NormalDialog and NormalTipDialog share, a title, a content
// text and a row of buttons (real TextViews with their labels), built in code.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The constructor's labels fix how many buttons there are. btnText only overwrites labels by
 * position, dropping extras, and setUiBeforShow copies the stored settings into the views before
 * each show.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog {
    private String title = "提示";
    private String content;
    private int titleTextColor = 0xFF333333;
    private final String[] btnTexts;
    private TextView titleView;
    private TextView contentView;
    private TextView[] buttons;

    protected BaseAlertDialog(Context context, String... btnTexts) {
        super(context);
        this.btnTexts = btnTexts;
    }

    /** Called on a tap on button index (0 = left). */
    protected abstract void onBtnClick(int index);

    public T title(String title) {
        this.title = title;
        return self();
    }

    @Override
    public void setTitle(CharSequence title) {
        title(String.valueOf(title));
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    public T titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return self();
    }

    /** The buttons' labels, from the left. */
    public T btnText(String... texts) {
        System.arraycopy(texts, 0, btnTexts, 0, Math.min(texts.length, btnTexts.length));
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = label(18, titleTextColor, Gravity.START);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = label(15, 0xFF555555, Gravity.START);
        contentView.setPadding(dp(16), dp(4), dp(16), dp(16));
        LinearLayout bar = column();
        bar.setOrientation(LinearLayout.HORIZONTAL);
        buttons = new TextView[btnTexts.length];
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i] = label(16, 0xFF1E88E5, Gravity.CENTER_HORIZONTAL);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClick(index);
                }
            });
            bar.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        root.addView(bar);
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(btnTexts[i]);
        }
        return true;
    }
}
