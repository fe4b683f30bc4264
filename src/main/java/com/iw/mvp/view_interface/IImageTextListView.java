package com.iw.mvp.view_interface;

/**
 * Extends MvpLceView with like-success and delete-result callbacks, both keyed by list position.
 */
public interface IImageTextListView extends MvpLceView {
    void likeSuccess(int position);
    void deleteResult(boolean result,int position);
}
