// Stand-in for FancyButtons' FancyButton: a button with an optional icon before its text on a rounded
// background. In XML it reads android:text (or fb_text), fb_textColor and fb_defaultColor by name.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView textView;
    private final ImageView iconView;
    private final GradientDrawable background = new GradientDrawable();
    private int borderWidth;
    private int borderColor;

    public FancyButton(Context context) {
        this(context, null);
    }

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
        background.setColor(color(attrs, "fb_defaultColor", 0xFF1E88E5));
        textView.setTextColor(color(attrs, "fb_textColor", Color.WHITE));
        String text = text(attrs, "fb_text");
        textView.setText(text != null ? text : text(attrs, "text"));
        if (attrs == null || attrs.getAttributeValue(ANDROID, "background") == null) {
            setBackground(background);
        }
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

    private int index(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private String text(AttributeSet attrs, String name) {
        int i = index(attrs, name);
        if (i < 0) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(i, 0);
        return resId != 0 ? getResources().getString(resId) : attrs.getAttributeValue(i);
    }

    private int color(AttributeSet attrs, String name, int defaultColor) {
        int i = index(attrs, name);
        if (i < 0) {
            return defaultColor;
        }
        int resId = attrs.getAttributeResourceValue(i, 0);
        if (resId != 0) {
            return getResources().getColor(resId);
        }
        try {
            return Color.parseColor(attrs.getAttributeValue(i));
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
