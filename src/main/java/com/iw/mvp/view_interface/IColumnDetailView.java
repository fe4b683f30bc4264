/*
 * Callbacks for a column detail view: loaded detail, plus success or failure of following and of
 * cancelling a follow.
 */
package com.iw.mvp.view_interface;

import com.iw.bean.ColumnDetail;

public interface IColumnDetailView {
    void loadDetailSuccess(ColumnDetail columnDetail);

    void followColumnSuccess();

    void followColumnFailure();

    void cancelFollowColumnSuccess();

    void cancelFollowColumnFailure();
}
