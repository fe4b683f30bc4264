package com.iw.widget.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a width in pixels, a background and a title and/or an icon.
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    Drawable icon;
    String title;
    int titleSize = 16;
    int titleColor = Color.WHITE;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }
}
