/*
 * Shows the users this user follows, using the LitePal Friend table as a cache of the server list.
 * init reads the cache when it has any rows and calls the server only when the table is empty,
 * saving what comes back. refresh always calls the server, replaces the whole table on a 200 reply
 * and delivers the list as REFRESH. Both save the list from last to first, so reading it back
 * ordered by id descending gives the server's order. Network failures show a retryable error
 * message.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Friend;
import com.iw.mvp.view_interface.IMyFriendsView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class MyFriendsPresenter {
    private IMyFriendsView viewIf;

    public MyFriendsPresenter(IMyFriendsView viewIf) {
        this.viewIf = viewIf;
    }

    public void init(String userId) {
        viewIf.showLoading(false);
        // A non-empty cache is returned as is with no server call, so cached rows only change
        // through refresh.
        if (DataSupport.count(Friend.class) > 0) {// Show the friends cached in the database
            // Ordering by id descending undoes the reversed save: a server list A, B, C saved as
            // C, B, A gets ids 1, 2, 3, and this query returns A, B, C.
            List<Friend> friendList = DataSupport.order("id desc").find(Friend.class);// 这是一个获取全部数据的寻找
            viewIf.setData(MvpLceView.INIT, friendList);
            viewIf.showContent();
        } else {// Nothing cached: load from the server and save in the database
            RestService.getService().loadFollowUserList(userId, new RestCallBack(new IOnResponse() {
                @Override
                public void onSuccess(BaseData baseData) {
                    List<Friend> friendList = new ArrayList<>();
                    if (baseData.getCode() == 200) {
                        Type type = new TypeToken<List<Friend>>() {
                        }.getType();
                        friendList = GsonUtil.gson().fromJson(baseData.getData(), type);

                        // 缓存
                        // 倒序遍历保存
                        int size = friendList.size();
                        // Saving back to front gives the first friend the highest id; no delete is
                        // needed here because this branch runs only when the table is empty.
                        for (int i = size - 1; i >= 0; i--) {
                            Friend friend = friendList.get(i);
                            friend.save();
                        }
                    }
                    viewIf.setData(MvpLceView.INIT, friendList);
                    viewIf.showContent();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    viewIf.showError("网络错误\n点击重试", false);
                }
            }));
        }
    }

    public void refresh(String userId) {
        RestService.getService().loadFollowUserList(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Friend> friendList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Friend>>() {
                    }.getType();
                    friendList = GsonUtil.gson().fromJson(baseData.getData(), type);

                    //Friend cache
                    DataSupport.deleteAll(Friend.class);// delete the data saved before
                    // 倒序遍历保存
                    int size = friendList.size();
                    for (int i = size - 1; i >= 0; i--) {
                        Friend friend = friendList.get(i);
                        friend.save();
                    }
                }
                // Unlike init, refresh neither shows loading nor calls showContent, leaving the
                // view's current state as it is.
                viewIf.setData(MvpLceView.REFRESH, friendList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }
}
