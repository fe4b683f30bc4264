/*
 * Sends one crowdfunding support request, passing the seven string fields unchanged to the REST
 * service, and reports the outcome to the view with a single call, either supportSuccess or
 * supportFailure.
 */
package com.iw.mvp.presenter;

import com.iw.mvp.view_interface.ISupportCrowdfundingView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import retrofit.RetrofitError;

public class SupportCrowdfundingPresenter {
    private ISupportCrowdfundingView viewIf;

    public SupportCrowdfundingPresenter(ISupportCrowdfundingView viewIf) {
        this.viewIf = viewIf;
    }

    public void support(String cf_userId,String cf_CrowdfundingId,String cf_rewardId,String cf_num,String cf_amount,
                        String cf_consigneeId,String cf_orderAmount){
        RestService.getService().supportCrowdfunding(cf_userId,cf_CrowdfundingId,cf_rewardId,cf_num,
                cf_amount,cf_consigneeId,cf_orderAmount, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // A reply with any code other than 200 and a transport error both end in
                // supportFailure, so the view cannot tell them apart.
                if(baseData.getCode() == 200){
                    viewIf.supportSuccess();
                }else{
                    viewIf.supportFailure();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.supportFailure();
            }
        }));
    }
}
