// Stand-in for FlycoDialog's BottomBaseDialog: a BaseDialog across the bottom of the screen that can play
// an animation on its view as it shows; it goes at once (the app asks for no animation then).
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog extends BaseDialog {
    private BaseAnimatorSet showAnim;

    public BottomBaseDialog(Context context) {
        super(context);
    }

    public void showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
    }

    /** The app passes null: no animation. */
    public void dismissAnim(BaseAnimatorSet dismissAnim) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnim != null) {
            showAnim.start(view);
        }
    }
}
