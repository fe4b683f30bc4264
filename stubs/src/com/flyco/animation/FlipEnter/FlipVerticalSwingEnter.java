// Stand-in for FlycoAnimation's FlipVerticalSwingEnter: the view turns in about its horizontal axis, fading in.
package com.flyco.animation.FlipEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "rotationX", 90, 0), ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        return set;
    }
}
