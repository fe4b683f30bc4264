/*
 * Loads the user's votes in pages and deletes single votes, reporting to an IMyVoteListView. init
 * shows loading, fetches the first page, delivers it as INIT and shows content. more fetches the
 * page after voteId and delivers it as LOADMORE without changing the loading state. A non-200 code
 * gives an empty list, and network failures show a retryable error message. delete reports its
 * outcome through deleteResult along with the list position the caller supplied.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Vote;
import com.iw.mvp.view_interface.IMyVoteListView;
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

public class MyVoteListPresenter {
    private IMyVoteListView viewIf;

    public MyVoteListPresenter(IMyVoteListView viewIf) {
        this.viewIf = viewIf;
    }

    public void init(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initMyVote(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Vote> voteList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Vote>>() {
                    }.getType();
                    voteList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, voteList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    public void more(String userId, String voteId) {
        // In more, voteId marks where the next page starts; in delete it names the vote to remove.
        RestService.getService().moreMyVote(userId, voteId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Vote> voteList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Vote>>() {
                    }.getType();
                    voteList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, voteList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Delete the vote
     *
     * @param voteId
     * @param userId
     */
    public void delete(String voteId, String userId, final int position) {
        // The argument order is voteId then userId, the reverse of the other calls in this class;
        // position is only carried back to the view.
        RestService.getService().deleteVote(voteId, userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Only code 200 reports true; other codes and network failures report false with
                // the same position.
                if (baseData.getCode() == 200) {
                    viewIf.deleteResult(true, position);// delete success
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
