package com.library.pull_to_refresh.ptr;

import com.library.pull_to_refresh.ptr.indicator.PtrIndicator;

/**
 * Callbacks follow one refresh: prepare, begin, complete, then reset once content is back at the
 * top. Position changes report each header move in between.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * Called when the header position changes
     *
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
