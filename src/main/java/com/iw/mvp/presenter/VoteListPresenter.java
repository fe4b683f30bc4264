/*
 * Loads, reloads, pages and deletes votes for a list screen. init, refresh and more each send the
 * column id, a vote id and the logged-in user's id, read from App at call time. Each parses the
 * data field as a JSON list of Vote when the code is 200 and passes it to setData tagged INIT,
 * REFRESH or LOADMORE, so the view can tell which request the list came from. Only init shows the
 * loading state and then content. delete reports a boolean plus the caller's list position.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
import com.iw.bean.Vote;
import com.iw.mvp.view_interface.IVoteListView;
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

public class VoteListPresenter {
    private IVoteListView viewIf;

    public VoteListPresenter(IVoteListView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Differs from refresh only in calling showLoading first and showContent after setData. Both
     * send indexVoteId to initVoteList as given.
     */
    public void init(String column_id,String indexVoteId){
        viewIf.showLoading(false);
        RestService.getService().initVoteList(column_id, indexVoteId, App.getInstance().getLoginUserId(),
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<Vote> listData = new ArrayList<>();
                        // Other codes keep the empty list, so the view receives zero votes and
                        // switches to content instead of showing an error.
                        if(baseData.getCode() == 200){
                            Type type = new TypeToken<List<Vote>>(){}.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(), type);
                        }
                        viewIf.setData(MvpLceView.INIT,listData);
                        viewIf.showContent();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试",false);
                    }
                }));
    }
    /**
     * Uses the same initVoteList request as init but skips showLoading and showContent, so the
     * current content stays on screen while waiting. Errors still go to showError with
     * pullToRefresh false.
     */
    public void refresh(String column_id,String indexVoteId){
        RestService.getService().initVoteList(column_id, indexVoteId, App.getInstance().getLoginUserId(),
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<Vote> listData = new ArrayList<>();
                        if(baseData.getCode() == 200){
                            Type type = new TypeToken<List<Vote>>(){}.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(), type);
                        }
                        viewIf.setData(MvpLceView.REFRESH,listData);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试",false);
                    }
                }));
    }
    /**
     * Forwards IndexVoteId to moreVoteList unchanged and tags the parsed result LOADMORE. It does
     * not touch the loading state.
     */
    public void more(String column_id,String IndexVoteId){
        RestService.getService().moreVoteList(column_id, IndexVoteId, App.getInstance().getLoginUserId(),
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<Vote> listData = new ArrayList<>();
                        if(baseData.getCode() == 200){
                            Type type = new TypeToken<List<Vote>>(){}.getType();
                            listData = GsonUtil.gson().fromJson(baseData.getData(), type);
                        }
                        viewIf.setData(MvpLceView.LOADMORE,listData);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试",false);
                    }
                }));
    }
    /**
     * position is never sent to the server. It is final so both callbacks can hand it back,
     * telling the view which row the result belongs to.
     */
    public void delete(String voteId,String userId,final int position){
        RestService.getService().deleteVote(voteId,userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Any code other than 200 counts as a failed delete.
                if(baseData.getCode() == 200){
                    viewIf.deleteResult(true,position);
                }else{
                    viewIf.deleteResult(false,position);
                }
            }

            // A network failure is reported as a failed delete.
            @Override
            public void onFailure(RetrofitError error) {
                viewIf.deleteResult(false,position);
            }
        }));
    }
}
