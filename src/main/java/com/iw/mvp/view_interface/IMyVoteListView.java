/*
 * Extends MvpLceView with a delete outcome flag and its list position.
 */
package com.iw.mvp.view_interface;

public interface IMyVoteListView extends MvpLceView {
    void deleteResult(boolean result,int position);
}
