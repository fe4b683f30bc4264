package com.library.pull_to_refresh.ptr;

import android.view.View;

/**
 * The default check of a PtrHandler: a pull may start once the content is scrolled to its top (ultra-ptr's rule).
 */
public class PtrDefaultHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
