package com.iw.widget.round_imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's name for roundedimageview's RoundedImageView (served AAR); the riv_* attributes come with it.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
