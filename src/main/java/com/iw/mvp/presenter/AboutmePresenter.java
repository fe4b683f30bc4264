/*
 * Loads three per-user lists (image-content comments, likes and votes) and pushes them into an
 * MvpLceView. Each kind has an init, a refresh and a load-more method. Each method makes one
 * RestService call whose callback parses BaseData's data string with Gson into a typed list and
 * passes it to setData tagged INIT, REFRESH or LOADMORE. The init methods drive the loading,
 * content and error states. Refresh and load-more deliver a list even on a non-200 code or a
 * network failure, and that list is empty in those cases.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.AMComment;
import com.iw.bean.AMLike;
import com.iw.bean.AMVote;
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

public class AboutmePresenter {

    /**
     * Set once in the constructor; every request callback below reports to this same view,
     * including callbacks that arrive after the calling method has returned.
     */
    private MvpLceView viewIf;

    public AboutmePresenter(MvpLceView viewIf) {
        this.viewIf = viewIf;
    }

    public void initAboutmeWithImgContent(String userId) {
        // This is the only image-content method that passes false to showLoading; refresh passes
        // true and load-more does not call it.
        viewIf.showLoading(false);
        // Init sends the fixed index "0"; refresh calls this same endpoint with the caller's
        // indexCommentId, so the two differ only in that argument and in the tag given to setData.
        RestService.getService().initAboutmeWithImgContent(userId, "0", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMComment> amCommentList = new ArrayList<>();
                // A non-200 code is not treated as an error: the empty list created above is
                // delivered and the content state is still shown.
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMComment>>() {}.getType();
                    amCommentList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, amCommentList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Only a transport failure reaches the error state; the message is a network-error
                // prompt asking the user to tap to retry, and no data is set.
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Reloads comments from the given comment id, showing the refresh state with showLoading(true)
     * and tagging the result REFRESH; it never calls showContent or showError.
     */
    public void refreshAboutmeWithImgContent(String userId, String indexCommentId) {
        viewIf.showLoading(true);
        RestService.getService().initAboutmeWithImgContent(userId, indexCommentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMComment> amCommentList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMComment>>() {}.getType();
                    amCommentList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.REFRESH, amCommentList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On failure an empty list is still delivered as REFRESH instead of an error, so
                // the view gets a setData callback for this request either way.
                List<AMComment> amCommentList = new ArrayList<>();
                viewIf.setData(MvpLceView.REFRESH, amCommentList);
            }
        }));
    }

    /**
     * Pages further from indexCommentId through the separate load-more endpoint; no loading state
     * is shown, and both outcomes end in setData with LOADMORE, empty on a non-200 code or a
     * failure.
     */
    public void moreAboutmeWithImgContent(String userId, String indexCommentId) {
        RestService.getService().moreAboutmeWithImgContent(userId, indexCommentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMComment> amCommentList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMComment>>() {}.getType();
                    amCommentList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, amCommentList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<AMComment> amCommentList = new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE, amCommentList);
            }
        }));
    }

    /**
     * Same flow as the comment init, parsing AMLike items: loading first, then INIT data plus
     * showContent, or the retry error on failure.
     */
    public void initAboutmeWithLike(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initAboutmeWithLike(userId, "0", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMLike> amLikeList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMLike>>() {}.getType();
                    amLikeList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, amLikeList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Refreshes likes through the init endpoint with indexLikeId in place of "0"; unlike the
     * comment refresh, it does not call showLoading before the request.
     */
    public void regreshAboutmeWithLike(String userId, String indexLikeId) {
        RestService.getService().initAboutmeWithLike(userId, indexLikeId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMLike> amLikeList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMLike>>() {}.getType();
                    amLikeList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.REFRESH, amLikeList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<AMLike> amLikeList = new ArrayList<>();
                viewIf.setData(MvpLceView.REFRESH, amLikeList);
            }
        }));
    }

    /**
     * Load-more for likes, with the same shape as for comments: the LOADMORE list is empty when
     * the code is not 200 or the request fails.
     */
    public void moreAboutmeWithLike(String userId, String indexLikeId) {
        RestService.getService().moreAboutmeWithLike(userId, indexLikeId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMLike> amLikeList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMLike>>() {}.getType();
                    amLikeList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, amLikeList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<AMLike> amLikeList = new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE, amLikeList);
            }
        }));
    }

    /**
     * Mirrors the other init methods with AMVote items and the fixed index "0".
     */
    public void initAboutmeWithVote(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initAboutmeWithVote(userId, "0", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMVote> amVoteList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMVote>>() {}.getType();
                    amVoteList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, amVoteList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Refreshes votes by calling the init endpoint with indexNid; like the likes refresh, it shows
     * no loading state first.
     */
    public void refreshAboutmeWithVote(String userId, String indexNid) {
        RestService.getService().initAboutmeWithVote(userId, indexNid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMVote> amVoteList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMVote>>() {}.getType();
                    amVoteList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.REFRESH, amVoteList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<AMVote> amVoteList = new ArrayList<>();
                viewIf.setData(MvpLceView.REFRESH, amVoteList);
            }
        }));
    }

    /**
     * Load-more for votes, delivering an empty LOADMORE list on non-200 codes and on failures.
     */
    public void moreAboutmeWithVote(String userId, String indexNid) {
        RestService.getService().moreAboutmeWithVote(userId, indexNid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<AMVote> amVoteList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<AMVote>>() {}.getType();
                    amVoteList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, amVoteList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<AMVote> amVoteList = new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE, amVoteList);
            }
        }));
    }

}
