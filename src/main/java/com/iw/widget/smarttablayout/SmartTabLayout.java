package com.iw.widget.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's name for smarttablayout's SmartTabLayout (served AAR); the stl_* attributes come with it.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
