package com.iw.widget.meterial_edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's name for materialedittext's MaterialEditText (served AAR); the met_* attributes come with it.
 */
public class MaterialEditText extends com.rengwuxian.materialedittext.MaterialEditText {

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
