// Stand-in for FlycoAnimation's BaseAnimatorSet: an animation a dialog plays on its view.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected abstract Animator create(View view);

    public void start(View view) {
        Animator animator = create(view);
        animator.setDuration(500);
        animator.start();
    }
}
