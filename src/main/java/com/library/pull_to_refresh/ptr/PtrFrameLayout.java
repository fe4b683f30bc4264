/*
 * Lets callers pass the project's own PtrHandler to the library's pull-to-refresh frame:
 * setPtrHandler wraps it in an adapter of the library's handler interface, and the library calls
 * that adapter.
 */
package com.library.pull_to_refresh.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ultra-ptr's PtrFrameLayout (served AAR) that also takes the project's own PtrHandler.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // The library passes its own frame type, so the adapter ignores that argument and
                // passes this subclass instead, the type the project's handler declares.
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }
}
