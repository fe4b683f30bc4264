/*
 * Loads the crowdfundings a user supported, in pages, for an IMySupportCfListView, parsing each
 * reply with a new Gson instance. init shows loading in the refresh or normal style according to
 * isRefresh, fetches from indexCrowdfundingId, always delivers the list as INIT and then shows
 * content. more fetches the page after indexCrowdfundingId and delivers it as LOADMORE. A non-200
 * code gives an empty list in both calls. On network failure init shows a retryable error, while
 * more delivers an empty LOADMORE list instead.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.MySupportCf;
import com.iw.mvp.view_interface.IMySupportCfListView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MySupportCfListPresenter {
    private IMySupportCfListView viewIf;

    public MySupportCfListPresenter(IMySupportCfListView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * initialize the crowdfundings list that i supported
     *
     * @param userId
     */
    public void init(final boolean isRefresh, String userId, String indexCrowdfundingId) {
        // isRefresh is only passed on as the showLoading flag; it does not change the INIT mode
        // used when the data arrives.
        if (isRefresh) {
            viewIf.showLoading(true);
        } else {
            viewIf.showLoading(false);
        }
        RestService.getService().initCrowdfundingList4Supporter(userId, indexCrowdfundingId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<MySupportCf> mySupportCfList = new ArrayList<MySupportCf>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<MySupportCf>>() {
                    }.getType();
                    mySupportCfList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, mySupportCfList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    public void more(String userId, String indexCrowdfundingId) {
        RestService.getService().moreCrowdfundingList4Supporter(userId, indexCrowdfundingId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<MySupportCf> mySupportCfList = new ArrayList<MySupportCf>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<MySupportCf>>() {
                    }.getType();
                    mySupportCfList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, mySupportCfList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Instead of an error, a failed page load hands the view an empty LOADMORE list,
                // the same result as a non-200 reply.
                List<MySupportCf> mySupportCfList = new ArrayList<MySupportCf>();
                viewIf.setData(MvpLceView.LOADMORE, mySupportCfList);
            }
        }));

    }
}
