// Stand-in for shamanland's ShowHideOnScroll: a list's touch listener that slides the given view out below
// the screen while the finger scrolls the list on, and back in when it scrolls back. It never takes the
// touch, so the list still scrolls.
package com.shamanland.fab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ShowHideOnScroll implements View.OnTouchListener {
    private final View view;
    private float lastY;
    private boolean hidden;

    public ShowHideOnScroll(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    boolean hide = dy < 0;
                    if (hide != hidden) {
                        hidden = hide;
                        int offset = ((View) view.getParent()).getHeight() - view.getTop();
                        view.animate().translationY(hide ? offset : 0).setDuration(200);
                    }
                    lastY = event.getY();
                }
                break;
        }
        return false;
    }
}
