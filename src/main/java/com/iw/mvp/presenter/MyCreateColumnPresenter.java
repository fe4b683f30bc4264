/*
 * Loads the columns a user created, page by page, and hands each result to an IMyCreateColumnView.
 * init shows a loading state, fetches the first page, delivers it as INIT and switches to content.
 * more fetches the page that follows a given column id and delivers it as LOADMORE without
 * touching the loading state. Both parse the reply's data as a JSON list of Column only when the
 * code is 200. A network failure in either call shows the same retryable error message.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Column;
import com.iw.mvp.view_interface.IMyCreateColumnView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MyCreateColumnPresenter {
    private IMyCreateColumnView viewIf;

    public MyCreateColumnPresenter(IMyCreateColumnView viewif) {
        viewIf = viewif;
    }

    //load
    public void init(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initOwnColumnList(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                // Any code other than 200 leaves columnList as the empty list, so the view still
                // receives INIT and leaves the loading state, just with no rows.
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    //more
    public void more(String userId, String indexColumnId) {
        // indexColumnId marks where the next page starts; there is no showLoading call, so the
        // existing list stays visible while the page loads.
        RestService.getService().moreOwnColumnList(userId, indexColumnId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);

            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }
}
