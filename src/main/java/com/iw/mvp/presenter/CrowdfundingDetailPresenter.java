/*
 * Loads one crowdfunding project's detail for a loading, content and error screen: init shows the
 * loading state, asks RestService for the record, and on reply hands the view a parsed
 * CrowdfundingDetail before switching to content.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.iw.bean.CrowdfundingDetail;
import com.iw.mvp.view_interface.ICrowdfundingDetailView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import retrofit.RetrofitError;

public class CrowdfundingDetailPresenter {

	private ICrowdfundingDetailView viewIf;

	public CrowdfundingDetailPresenter(ICrowdfundingDetailView viewIf) {
		this.viewIf = viewIf;
	}

	public void init(boolean pullToRefresh, String userId,
			String crowdfundingId) {

		// 下拉刷新则不显示加载页面，除此之外都要显示
		if (pullToRefresh) {
			// The pull-to-refresh flag is passed straight through to showLoading, so the view
			// decides from it whether the full loading page appears.
			viewIf.showLoading(true);
		} else {
			viewIf.showLoading(false);
		}

		RestService.getService().loadCrowdfundingInfo(userId, crowdfundingId,
				new RestCallBack(new IOnResponse() {

					@Override
					public void onSuccess(BaseData baseData) {
						CrowdfundingDetail crowdfundingDetail = null;

						// A code other than 200 leaves the detail null, yet setData and
						// showContent still run, so the view must accept a null detail.
						if (baseData.getCode() == 200) {
							// 将data转为gson解析
							crowdfundingDetail = new Gson().fromJson(
									baseData.getData(),
									CrowdfundingDetail.class);
						}
						viewIf.setData(MvpLceView.INIT,
								crowdfundingDetail);
						// 通知页面加载成功
						viewIf.showContent();
					}

					@Override
					public void onFailure(RetrofitError error) {
						viewIf.showError("网络错误\n点击重试", false);
					}
				}));

	}

}
