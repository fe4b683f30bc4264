/*
 * Drives an image-text detail screen: loadDetails fetches and parses one ImageText, while
 * initComment and moreComment fetch pages of Comment records. Detail results reach setData tagged
 * INIT, the first comment page tagged with the literal 1, and further pages tagged LOADMORE. Only
 * a failed detail request shows the error screen; failed comment requests deliver an empty list.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Comment;
import com.iw.bean.ImageText;
import com.iw.mvp.view_interface.IImageTextDetailsView;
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

public class ImageTextDetailsPresenter {
	private IImageTextDetailsView viewIf;

	public ImageTextDetailsPresenter(IImageTextDetailsView iImageTextDetailsView) {
		this.viewIf = iImageTextDetailsView;
	}

	/**
	 * 加载详情
	 * 
	 * @param userId
	 * @param imgContentId
	 */
	public void loadDetails(String userId, String imgContentId) {
		// 开始加载页面
		viewIf.showLoading(false);
		RestService.getService().imageTextDetails(userId, imgContentId,
				new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						ImageText imageText = null;

						// A non-200 code leaves imageText null and still calls showContent, so the
						// view must handle a null record.
						if (baseData.getCode() == 200) {
							imageText = GsonUtil.gson().fromJson(
									baseData.getData(), ImageText.class);
						}
						viewIf.setData(MvpLceView.INIT, imageText);
						// 通知页面加载成功
						viewIf.showContent();
					}

					@Override
					public void onFailure(RetrofitError error) {
						viewIf.showError("网络错误\n点击重试", false);
					}

				}));

	}
	
	public void initComment(String columnId, String imgContentId) {
		// initComment shows the loading state but calls neither showContent nor showError; it ends
		// with setData alone.
		viewIf.showLoading(false);

		RestService.getService().initCommentList(columnId, imgContentId,
				new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {
						List<Comment> listData = new ArrayList<Comment>();

						if (baseData.getCode() == 200) {
							Type type = new TypeToken<List<Comment>>() {
							}.getType();

							listData = GsonUtil.gson().fromJson(
									baseData.getData(), type);
						}

						// Tagged with the literal 1, not a named MvpLceView constant, so the view
						// must recognise that value.
						viewIf.setData(1, listData);

					}

					@Override
					public void onFailure(RetrofitError error) {
						List<Comment> listData = new ArrayList<Comment>();
						viewIf.setData(1, listData);
					}
				}));
	};
	
	public void moreComment(String columnId, String imgContentId,
			String indexImgContentId) {
		// Takes the same two ids as initComment plus indexImgContentId, all passed through to
		// moreCommentList.
		RestService.getService().moreCommentList(columnId, imgContentId,
				indexImgContentId, new RestCallBack(new IOnResponse() {
					@Override
					public void onSuccess(BaseData baseData) {

						List<Comment> listData = new ArrayList<Comment>();

						if (baseData.getCode() == 200) {
							Type type = new TypeToken<List<Comment>>() {
							}.getType();

							listData = GsonUtil.gson().fromJson(
									baseData.getData(), type);
						}

						viewIf.setData(MvpLceView.LOADMORE, listData);
					}

					@Override
					public void onFailure(RetrofitError error) {
						// On failure the view gets an empty LOADMORE page, not an error screen.
						List<Comment> listData = new ArrayList<Comment>();
						viewIf.setData(MvpLceView.LOADMORE, listData);
					}
				}));
	};

}
