/*
 * Adds a delete outcome to MvpLceView; VoteListPresenter passes back the caller's position
 * unchanged.
 */
package com.iw.mvp.view_interface;

public interface IVoteListView extends MvpLceView {
    void deleteResult(boolean result,int position);
}
