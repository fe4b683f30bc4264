/*
 * Loads the user's image-text posts in pages and deletes single posts, reporting to an
 * IMyImageTextListView. init shows loading, fetches the first page, delivers it as INIT and then
 * shows content. more fetches the page after imgContentId and delivers it as LOADMORE. In both, a
 * non-200 code gives an empty list and a network failure shows a retryable error message.
 * deleteImageText sends the delete and reports success or failure together with the list position
 * the caller passed in, so the view can remove or keep the matching row.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.ImageText;
import com.iw.mvp.view_interface.IMyImageTextListView;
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

public class MyImageTextListPresenter {
    private IMyImageTextListView viewIf;

    public MyImageTextListPresenter(IMyImageTextListView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Initialize my graphic content list
     */
    public void init(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initMyImgContent(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<ImageText> imageTextList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<ImageText>>() {
                    }.getType();
                    imageTextList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, imageTextList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    public void more(String userId, String imgContentId) {
        // imgContentId is the id from which the next page is fetched; the view's loading state is
        // not touched.
        RestService.getService().moreMyImgContent(userId, imgContentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<ImageText> imageTextList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<ImageText>>() {
                    }.getType();
                    imageTextList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, imageTextList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * position is never sent to the server; it is declared final so the callbacks can capture it
     * and hand it back unchanged in deleteResult.
     */
    public void deleteImageText(String userId, String columnId, String imgContentId, final int position) {
        RestService.getService().deleteImgContent(userId, columnId, imgContentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Only code 200 counts as deleted; any other code and a network failure both
                // report false for the same position.
                if (baseData.getCode() == 200) {
                    viewIf.deleteResult(true, position);// return result
                } else {
                    viewIf.deleteResult(false, position);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.deleteResult(false, position);
            }
        }));
    }
}
