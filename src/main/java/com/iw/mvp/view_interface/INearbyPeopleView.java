package com.iw.mvp.view_interface;

/**
 * Adds clearLocation on top of MvpLceView; its flag tells refresh from non-refresh.
 */
public interface INearbyPeopleView extends MvpLceView {
    void clearLocation(boolean isRefresh);
}
