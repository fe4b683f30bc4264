/*
 * Loads the crowdfunding items the user created, as an initial (or refreshed) load and as a paged
 * load-more. Both use a fresh Gson instance to parse the data into a List<MyCreateCf>, and both
 * fall back to an empty list on a non-200 code. The two methods handle network failure
 * differently. Init shows the retryable error. Load-more instead delivers an empty LOADMORE list,
 * so the existing list stays on screen.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.MyCreateCf;
import com.iw.mvp.view_interface.IMyCreateCfListView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MyCreateCfListPresenter {
    private IMyCreateCfListView viewIf;

    public MyCreateCfListPresenter(IMyCreateCfListView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * isRefresh is passed straight to showLoading, and the caller's index is sent with the
     * request. The result is still tagged INIT, not REFRESH.
     */
    public void init(boolean isRefresh, String userId, String indexCrowdfundingId) {
        if (isRefresh) {
            viewIf.showLoading(true);
        } else {
            viewIf.showLoading(false);
        }
        RestService.getService().initCrowdfundingList4Creater(userId, indexCrowdfundingId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<MyCreateCf> myCreateCfList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<MyCreateCf>>() {
                    }.getType();
                    myCreateCfList = new Gson().fromJson(baseData.getData(), type);
                }
                // The data is set before showContent, so the content view appears with its list
                // already filled.
                viewIf.setData(MvpLceView.INIT, myCreateCfList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Posts the page as LOADMORE without touching the loading or content state.
     */
    public void more(String userId, String indexCrowdfundingId) {
        RestService.getService().moreCrowdfundingList4Creater(userId, indexCrowdfundingId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<MyCreateCf> myCreateCfList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<MyCreateCf>>() {
                    }.getType();
                    myCreateCfList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, myCreateCfList);

            }

            // A load-more failure sends an empty LOADMORE list instead of an error, so the view
            // can end its loading footer while keeping its current items.
            @Override
            public void onFailure(RetrofitError error) {
                List<MyCreateCf> myCreateCfList = new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE, myCreateCfList);
            }
        }));
    }

}
