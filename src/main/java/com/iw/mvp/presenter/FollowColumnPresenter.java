/*
 * Loads a user's followed columns into a list view, as a first page and as further pages, and is
 * marked deprecated. Both methods call the same moreFollowColumnList endpoint with the same
 * arguments. They differ only in that init shows the loading and content states and tags data
 * INIT, while more tags it LOADMORE.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Column;
import com.iw.mvp.view_interface.IFollowColumnView;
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

@Deprecated
public class FollowColumnPresenter {

	private IFollowColumnView viewIf;

	public FollowColumnPresenter(IFollowColumnView iFollowColumnView) {
		viewIf = iFollowColumnView;
	}

	/**
	 * 初始化栏目列表
	 */
	public void init(String userId, String columnId) {

		// Passes true to showLoading, where the crowdfunding list's first load passes false.
		viewIf.showLoading(true);

		RestService.getService().moreFollowColumnList(userId, columnId,
				new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Column> columnList = new ArrayList<Column>();
						if (baseData.getCode() == 200) {
							// 解析泛型
							Type type = new TypeToken<List<Column>>() {
							}.getType();

							columnList = GsonUtil.gson().fromJson(
									baseData.getData(), type);

						}
						// A non-200 code gives an empty list, still followed by showContent.
						viewIf.setData(MvpLceView.INIT, columnList);
						// 通知页面加载成功
						viewIf.showContent();
					}

					@Override
					public void onFailure(RetrofitError error) {
						viewIf.showError("网络错误\n点击重试", false);
					}
				}));
	}

	/**
	 * 更多
	 */
	public void more(String userId, String columnId) {
		RestService.getService().moreFollowColumnList(userId, columnId,
				new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Column> columnList = new ArrayList<Column>();
						if (baseData.getCode() == 200) {
							// 解析泛型
							Type type = new TypeToken<List<Column>>() {
							}.getType();

							columnList = GsonUtil.gson().fromJson(
									baseData.getData(), type);

						}
						viewIf.setData(MvpLceView.LOADMORE, columnList);
					}

					@Override
					public void onFailure(RetrofitError error) {
						// Unlike CrowdfundingPresenter.more, a failed page load here switches the
						// view to the error screen instead of delivering an empty list.
						viewIf.showError("网络错误\n点击重试", false);
					}
				}));

	}

}
