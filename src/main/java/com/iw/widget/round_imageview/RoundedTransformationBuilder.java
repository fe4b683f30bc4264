package com.iw.widget.round_imageview;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that rounds a bitmap; hands on to roundedimageview's builder, which is final.
 */
public class RoundedTransformationBuilder {
    private final com.makeramen.roundedimageview.RoundedTransformationBuilder builder =
            new com.makeramen.roundedimageview.RoundedTransformationBuilder();

    public RoundedTransformationBuilder borderWidthDp(float width) {
        builder.borderWidthDp(width);
        return this;
    }

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        builder.cornerRadiusDp(radius);
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        builder.oval(oval);
        return this;
    }

    public Transformation build() {
        return builder.build();
    }
}
