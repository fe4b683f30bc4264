/*
 * Loads a list of image-text items for a column in three modes: initial load, refresh and load
 * more. It also handles liking and deleting single items. Each method sends an asynchronous
 * request through RestService wrapped in a RestCallBack. On success it parses the response data
 * with Gson into a List<ImageText> and hands it to the held view, tagged INIT, REFRESH or LOADMORE
 * so the view knows how to merge it. A non-200 code still delivers an empty list, so every
 * successful response reaches setData. The only shared state is the view reference used by every
 * callback.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.ImageText;
import com.iw.mvp.view_interface.IImageTextListView;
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

public class ImageTextListPresenter {
    private IImageTextListView viewIf;

    public ImageTextListPresenter(IImageTextListView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Shows the loading state, then requests the first page, passing the literal "0" as the index
     * argument where refresh passes the caller's index.
     */
    public void init(String columnId, String userId) {
        viewIf.showLoading(false);
        RestService.getService().initImageTextList(columnId, userId, "0",
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        // Starts as an empty list, so a non-200 code still sends the view an empty
                        // INIT list rather than nothing.
                        List<ImageText> listData = new ArrayList<>();
                        if (baseData.getCode() == 200) {
                            // The anonymous TypeToken subclass keeps the generic List<ImageText>
                            // type at runtime, which Gson needs to build ImageText elements
                            // instead of plain maps.
                            Type type = new TypeToken<List<ImageText>>() {
                            }.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(),
                                    type);
                            // The data is set before showContent, so the content view is switched
                            // in with the list already filled.
                            viewIf.setData(MvpLceView.INIT, listData);
                            viewIf.showContent();
                        } else {
                            viewIf.setData(MvpLceView.INIT, listData);
                            viewIf.showContent();
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // Only a transport failure shows the retryable error; a non-200 code is
                        // treated as an empty result instead.
                        viewIf.showError("网络错误\n点击重试", false);
                    }
                }));
    }

    /**
     * Calls the same endpoint as init, but with the caller's index and without showing the loading
     * state. The result is tagged REFRESH.
     */
    public void refresh(String columnId, String userId, String indexImgContentId) {
        RestService.getService().initImageTextList(columnId, userId, indexImgContentId,
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<ImageText> listData = new ArrayList<>();
                        if (baseData.getCode() == 200) {
                            Type type = new TypeToken<List<ImageText>>() {
                            }.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(),
                                    type);
                            viewIf.setData(MvpLceView.REFRESH, listData);
                        } else {
                            viewIf.setData(MvpLceView.REFRESH, listData);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试", false);
                    }
                }));
    }

    /**
     * Uses a separate endpoint from init and refresh, and tags the result LOADMORE so the view can
     * append it to what it already holds.
     */
    public void more(String columnId, String userId, String indexImgContentId) {
        RestService.getService().moreImageTextList(columnId, userId, indexImgContentId,
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<ImageText> listData = new ArrayList<>();
                        if (baseData.getCode() == 200) {
                            Type type = new TypeToken<List<ImageText>>() {
                            }.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(),
                                    type);
                            viewIf.setData(MvpLceView.LOADMORE, listData);
                        } else {
                            viewIf.setData(MvpLceView.LOADMORE, listData);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试", false);
                    }
                }));
    }

    /**
     * Only a 200 response calls likeSuccess for the given position. Other codes and network
     * failures give the view no callback at all.
     */
    public void likeImageText(String userId, String imgContentId, int position) {
        RestService.getService().likeImgContent(userId, imgContentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    viewIf.likeSuccess(position);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }


    /**
     * Every outcome reports back with the same position: true only for code 200, false for any
     * other code and for a network failure.
     */
    public void deleteImageText(String userId, String columnId, String imgContentId, int position) {
        RestService.getService().deleteImgContent(userId, columnId, imgContentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    viewIf.deleteResult(true, position);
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
