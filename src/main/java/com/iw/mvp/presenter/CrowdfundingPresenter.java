/*
 * Fetches pages of crowdfunding projects filtered by university and province and pushes each page
 * to the list view tagged INIT, REFRESH or LOADMORE. init loads from position "0" behind the
 * loading screen, refresh calls the same list endpoint from a caller-supplied id, and more calls a
 * separate endpoint. All three parse the data field as a JSON array of Crowdfunding and fall back
 * to an empty list when the code is not 200.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Crowdfunding;
import com.iw.mvp.view_interface.ICrowdfundingView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 众筹列表 presenter
 */
public class CrowdfundingPresenter {

	private ICrowdfundingView viewIf;

	public CrowdfundingPresenter(ICrowdfundingView iCrowdfundingView) {
		viewIf = iCrowdfundingView;
	}

	/**
	 * 初始化众筹列表
	 */
	public void init(String universityId, String provinceId) {

		// Only init drives the loading and content screens; refresh and more only deliver data.
		viewIf.showLoading(false);

		// 第一次初始化默认从0位置开始读取
		RestService.getService().initCrowdfundingList(universityId, provinceId, "0",
				new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Crowdfunding> crowdfundingList = new ArrayList<Crowdfunding>();
						if (baseData.getCode() == 200) {
							// 解析泛型
							Type type = new TypeToken<List<Crowdfunding>>() {
							}.getType();

							crowdfundingList = GsonUtil.gson().fromJson(
									baseData.getData(), type);

						}
						viewIf.setData(MvpLceView.INIT,
								crowdfundingList);
						// 通知页面加载成功
						viewIf.showContent();
					}

					@Override
					public void onFailure(RetrofitError error) {
						viewIf.showError("请求服务器错误\n点击重试", false);
					}
				}));

	}

	/**
	 * 刷新众筹列表
	 */
	public void refresh(String universityId, String provinceId, String indexCrowdfundingId) {
		// Same endpoint as init, with indexCrowdfundingId in place of "0".
		RestService.getService().initCrowdfundingList(universityId, provinceId,
				indexCrowdfundingId, new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Crowdfunding> crowdfundingList = new ArrayList<Crowdfunding>();
						if (baseData.getCode() == 200) {
							// 解析泛型
							Type type = new TypeToken<List<Crowdfunding>>() {
							}.getType();

							crowdfundingList = GsonUtil.gson().fromJson(
									baseData.getData(), type);

						}

						viewIf.setData(MvpLceView.REFRESH,
								crowdfundingList);
					}

					@Override
					public void onFailure(RetrofitError error) {
						// A failed refresh is logged, then reported as an empty REFRESH result
						// instead of an error screen, so the view still gets its REFRESH callback.
						L.d("刷新失败=" + error.getMessage());

						List<Crowdfunding> crowdfundingList = new ArrayList<Crowdfunding>();
						
						viewIf.setData(MvpLceView.REFRESH,
								crowdfundingList);
					}

				}));
	}
	
	public void more(String universityId, String provinceId,String indexCrowdfundingId) {
		RestService.getService().moreCrowdfundingList(universityId, provinceId,
				indexCrowdfundingId, new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Crowdfunding> crowdfundingList = new ArrayList<Crowdfunding>();
						if (baseData.getCode() == 200) {
							// 解析泛型
							Type type = new TypeToken<List<Crowdfunding>>() {
							}.getType();

							crowdfundingList = GsonUtil.gson().fromJson(
									baseData.getData(), type);

						}
						
						viewIf.setData(MvpLceView.LOADMORE,
								crowdfundingList);
					}

					@Override
					public void onFailure(RetrofitError error) {
						// Same as refresh: on failure the view receives an empty LOADMORE list.
						L.d("更多失败=" + error.getMessage());

						List<Crowdfunding> crowdfundingList = new ArrayList<Crowdfunding>();
						
						viewIf.setData(MvpLceView.LOADMORE,
								crowdfundingList);
					}
				}));

	}
}
