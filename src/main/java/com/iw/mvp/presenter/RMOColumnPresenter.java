/*
 * Loads pages of column lists for three tabs: recommended by university or by city, followed, and
 * all by university or by city. Each list has an init method and a more method. init feeds the
 * view with MvpLceView.INIT and then calls showContent; more feeds MvpLceView.LOADMORE and leaves
 * the view's state alone. Both decode the reply's data string into a List<Column> only when the
 * code is 200. Any other code still reaches the view as an empty list, and a network failure in
 * either method shows the same retry error.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Column;
import com.iw.mvp.view_interface.IRMOColumnView;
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

/**
 * 栏目列表：推荐、关注、全部
 */
public class RMOColumnPresenter {
    /**
     * The only view this presenter talks to; every callback in this class reports to it.
     */
    private IRMOColumnView viewIf;

    public RMOColumnPresenter(IRMOColumnView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * showLoading(false) before the request puts the view into its loading state, and showContent
     * in the success callback ends it. userId, universityId and indexColumnid are passed to the
     * service unchanged.
     */
    public void initR4University(String userId, String universityId, String indexColumnid) {
        viewIf.showLoading(false);
        RestService.getService().moreRecommendColumnList4University(userId, universityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Starts empty, so a non-200 code hands setData an empty list rather than null.
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    // The anonymous TypeToken subclass keeps the generic type List<Column>. Gson
                    // needs that type to build Column objects instead of untyped maps.
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The message reads "network error, tap to retry". Every failure callback in this
                // class passes the same text and the same false flag.
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));

    }

    /**
     * Uses the same request as initR4University. Only the view side differs: no loading state,
     * LOADMORE instead of INIT, and no showContent.
     */
    public void moreR4University(String userId, String universityId, String indexColumnid) {
        RestService.getService().moreRecommendColumnList4University(userId, universityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed load-more shows the same error as a failed initial load.
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));

    }

    /**
     * City counterpart of initR4University. It calls moreRecommendColumnList4City with cityId in
     * place of universityId, and passes the result as INIT followed by showContent.
     */
    public void initR4City(String userId, String cityId, String indexColumnid) {
        RestService.getService().moreRecommendColumnList4City(userId, cityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Load-more for the city recommended list, using the same request as initR4City.
     */
    public void moreR4City(String userId, String cityId, String indexColumnid) {
        RestService.getService().moreRecommendColumnList4City(userId, cityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * The followed list is requested with only the user and indexColumnid, with no university or
     * city scope.
     */
    public void initM(String userId, String indexColumnid) {
        viewIf.showLoading(false);
        RestService.getService().moreFollowColumnList(userId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Load-more for the followed list, using the same request as initM.
     */
    public void moreM(String userId, String indexColumnid) {
        RestService.getService().moreFollowColumnList(userId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * All-columns list scoped by university. It calls moreAllColumnList4University and follows the
     * same loading, INIT and showContent steps as initR4University.
     */
    public void initO4University(String userId, String universityId, String indexColumnid) {
        viewIf.showLoading(false);
        RestService.getService().moreAllColumnList4University(userId, universityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Load-more for the all-columns university list.
     */
    public void moreO4University(String userId, String universityId, String indexColumnid) {
        RestService.getService().moreAllColumnList4University(userId, universityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * All-columns list scoped by city, with showLoading called before the request.
     */
    public void initO4City(String userId, String cityId, String indexColumnid) {
        viewIf.showLoading(false);
        RestService.getService().moreAllColumnList4City(userId, cityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.INIT, columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Load-more for the all-columns city list, using the same request as initO4City.
     */
    public void moreO4City(String userId, String cityId, String indexColumnid) {
        RestService.getService().moreAllColumnList4City(userId, cityId, indexColumnid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                viewIf.setData(MvpLceView.LOADMORE, columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

}
