/*
 * Drives a user search screen. init shows the loading state, fetches the first page for a search
 * term, hands the parsed users to the view tagged INIT, then switches to content. more fetches the
 * next page after a given user id and passes it tagged LOADMORE without touching the loading
 * state. Both read the response's data field as a JSON list of User only when the code is 200, and
 * otherwise pass an empty list. Transport failures show a fixed network-error text.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.User;
import com.iw.mvp.view_interface.ISearchUserView;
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

public class SearchUserPresenter {
    /**
     * The view receives every state change; the presenter keeps no other state between calls.
     */
    private ISearchUserView viewIf;

    public SearchUserPresenter(ISearchUserView viewIf) {
        this.viewIf = viewIf;
    }

    public void init(String searchParam){
        viewIf.showLoading(false);
        RestService.getService().initSearchUserList(searchParam, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<User> userList = new ArrayList<>();
                // Any other code keeps the empty list, so the view still gets setData with zero
                // users and, in init, shows content rather than an error.
                if(baseData.getCode() == 200){
                    Type type = new TypeToken<List<User>>(){}.getType();
                    userList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT,userList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试",false);
            }
        }));
    }
    /**
     * The current list stays visible while the request runs; a failure still goes to showError
     * with pullToRefresh false.
     */
    public void more(String searchParam,String IndexUserId){
        RestService.getService().moreSearchUserList(searchParam,IndexUserId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<User> userList = new ArrayList<>();
                if(baseData.getCode() == 200){
                    Type type = new TypeToken<List<User>>(){}.getType();
                    userList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE,userList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试",false);
            }
        }));
    }
}
