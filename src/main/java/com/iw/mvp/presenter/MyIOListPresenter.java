/*
 * Loads a user's IO list in pages for an IMyIOListView. init shows loading, requests the first
 * page with a fixed "0" index, delivers it as INIT and then shows content. more requests the page
 * after indexIOId and delivers it as LOADMORE. The io argument is passed through unchanged to both
 * server calls. A reply whose code is not 200 yields an empty list, and network failures show a
 * retryable error message.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.IO;
import com.iw.mvp.view_interface.IMyIOListView;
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

public class MyIOListPresenter {
    private IMyIOListView viewIf;

    public MyIOListPresenter(IMyIOListView viewIf) {
        this.viewIf = viewIf;
    }

    public void init(String userId, String io) {
        viewIf.showLoading(false);
        // The third argument is the slot that more fills with indexIOId; init always sends "0"
        // there.
        RestService.getService().initUserIO(userId, io, "0", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<IO> ioList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<IO>>() {
                    }.getType();
                    ioList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, ioList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    // Load the next page of the user's IO list
    public void more(String userId, String io, String indexIOId) {
        RestService.getService().moreUserIO(userId, io, indexIOId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<IO> ioList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<IO>>() {
                    }.getType();
                    ioList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                // more never calls showLoading or showContent, so the view keeps its current state
                // while pages are appended.
                viewIf.setData(MvpLceView.LOADMORE, ioList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }
}
