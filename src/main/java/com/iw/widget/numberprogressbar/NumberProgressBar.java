package com.iw.widget.numberprogressbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's name for numberprogressbar's NumberProgressBar (served AAR); the progress_* attributes come with it.
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
