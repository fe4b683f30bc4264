/*
 * Loads a user's order list for one crowdfunding and hands it to a plain MvpLceView. The single
 * init call shows loading and requests the orders for userId and crowdfundingId. It parses the
 * reply's data as a list of MySupportOrder with a new Gson only when the code is 200, then
 * delivers the result as INIT and shows content. A non-200 code delivers an empty list; a network
 * failure shows a retryable error message.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.MySupportOrder;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MySupportOrderpresenter {
    private MvpLceView viewIf;

    public MySupportOrderpresenter(MvpLceView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Initialize my crowdfunding order list
     *
     * @param userId
     */
    public void init(String userId, String crowdfundingId) {
        viewIf.showLoading(false);
        RestService.getService().loadMyCrowdfundingOrderList(userId, crowdfundingId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<MySupportOrder> orderList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<MySupportOrder>>() {
                    }.getType();
                    orderList = new Gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, orderList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }
}
