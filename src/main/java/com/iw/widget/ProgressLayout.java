/*
 * Paints a rectangle from the left edge whose width is the view's width times progress; start()
 * runs progress from 0 to 1 and redraws on each frame.
 */
package com.iw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that start() fills from left to right over two seconds.
 */
public class ProgressLayout extends View {
    private final Paint paint = new Paint();
    private float progress;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the default easing, the value is 0.5 at 1 s, so a 400 px wide view fills
                // 200 px.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before start nothing is drawn; after the animation, progress stays at 1.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
