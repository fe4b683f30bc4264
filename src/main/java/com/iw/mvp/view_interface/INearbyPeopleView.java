package com.iw.mvp.view_interface;

/**
 * Adds clearLocation on top of MvpLceView; its flag tells success from failure.
 */
public interface INearbyPeopleView extends MvpLceView {
    void clearLocation(boolean isSuccess);
}
