// Stand-in for shamanland's FloatingActionButton: an ImageButton on a round coloured background.
package com.shamanland.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour is fixed here; the library takes it from attributes.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFF5722);
        setBackground(circle);
    }
}
