// Stand-in for FancyButtons' FancyButton: a button with an optional icon before its text. In XML it reads
// android:text and android:textColor; setBackgroundColor gives it a rounded background.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out an optional icon and a text in a centred, clickable row. From XML it reads only
 * android:text and android:textColor, so the library's own fb_ attributes have no effect here, and
 * the padding, 16sp text size and 5dp corner radius are fixed.
 */
public class FancyButton extends LinearLayout {
    private final TextView textView;
    private final ImageView iconView;
    private final GradientDrawable background = new GradientDrawable();
    private int borderWidth;
    private int borderColor;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        iconView.setPadding(0, 0, (int) (6 * density), 0);
        addView(iconView);
        textView = new TextView(context);
        textView.setTextSize(16);
        addView(textView);
        background.setCornerRadius(5 * density);
        // ascending attribute ids, as obtainStyledAttributes wants them
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        textView.setTextColor(a.getColor(0, Color.WHITE));
        textView.setText(a.getText(1));
        a.recycle();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /** In pixels. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        background.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        background.setStroke(borderWidth, borderColor);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }
}
