/*
 * Converts dp to pixels for the context's screen by handing the call to Density.
 */
package com.iw.utils;

import android.content.Context;

import com.iw.widget.meterial_edittext.Density;

public class DensityUtils {
    public static int dp2px(Context context, float dpVal) {
        return Density.dp2px(context, dpVal);
    }
}
