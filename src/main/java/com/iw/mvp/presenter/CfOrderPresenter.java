/*
 * Loads a paged list of crowdfunding orders for one user, crowdfunding and reward into an
 * MvpLceView. init drives the loading, content and error states and tags its result INIT. more
 * tags its result LOADMORE and turns a failure into an empty list instead of an error. Both
 * methods parse BaseData's data string with a new Gson instance for each response.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.CfOrder;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class CfOrderPresenter {

    private MvpLceView viewIf;

    public CfOrderPresenter(MvpLceView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * The starting index comes from the caller rather than being fixed, and all four ids are
     * passed to the init endpoint unchanged.
     */
    public void init(String userId, String crowdfundingId, String rewardId, String indexCrowdfundingOrderId) {
        viewIf.showLoading(false);
        RestService.getService().initCrowdfundingOrderList(userId, crowdfundingId, rewardId, indexCrowdfundingOrderId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<CfOrder> cfOrderList = new ArrayList<>();
                // A non-200 code still ends in showContent, with the empty list created above as
                // the INIT data.
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<CfOrder>>() {
                    }.getType();
                    cfOrderList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, cfOrderList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Uses the separate load-more endpoint and never touches the loading, content or error states.
     */
    public void more(String userId, String crowdfundingId, String rewardId, String indexCrowdfundingOrderId) {
        RestService.getService().moreCrowdfundingOrderList(userId, crowdfundingId, rewardId, indexCrowdfundingOrderId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<CfOrder> cfOrderList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<CfOrder>>() {
                    }.getType();
                    cfOrderList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, cfOrderList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed page fetch yields an empty LOADMORE list rather than the error state,
                // which only init uses.
                List<CfOrder> cfOrderList = new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE, cfOrderList);
            }
        }));
    }


}
