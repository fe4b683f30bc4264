/*
 * Calls RestService for a single column: loading its detail, and following or unfollowing it,
 * reporting each outcome to an IColumnDetailView. Follow and unfollow map both a non-200 code and
 * a network failure to the same failure callback, so the view receives no distinction between the
 * two.
 */
package com.iw.mvp.presenter;

import com.iw.bean.ColumnDetail;
import com.iw.mvp.view_interface.IColumnDetailView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;

import retrofit.RetrofitError;

public class ColumnDetailPresenter {

    private IColumnDetailView viewIf;

    public ColumnDetailPresenter(IColumnDetailView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Only a 200 response reaches the view, with data parsed into a ColumnDetail; a non-200 code
     * or a network failure produces no view callback at all.
     */
    public void loadColumnDetail(String userId, String cloumnId) {
        RestService.getService().loadColumnInfo(userId, cloumnId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    ColumnDetail columnDetail = GsonUtil.gson().fromJson(baseData.getData(), ColumnDetail.class);
                    viewIf.loadDetailSuccess(columnDetail);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    /**
     * The success callback fires only on code 200; any other code goes to followColumnFailure,
     * just like a network error.
     */
    public void followColumn(String userId, String columnId) {
        RestService.getService().followColumn(userId, columnId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200)
                    viewIf.followColumnSuccess();
                else
                    viewIf.followColumnFailure();

            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.followColumnFailure();
            }
        }));
    }

    /**
     * Mirror of followColumn against the cancel endpoint, with the same split between code 200 and
     * everything else.
     */
    public void cancelFollowColumn(String userId, String columnId) {
        RestService.getService().cancelFollowColumn(userId, columnId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200)
                    viewIf.cancelFollowColumnSuccess();
                else
                    viewIf.cancelFollowColumnFailure();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.cancelFollowColumnFailure();
            }
        }));
    }


}
