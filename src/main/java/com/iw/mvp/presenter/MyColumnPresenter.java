/*
 * Loads the user's own column list in two steps: an initial load that shows loading then content,
 * and a paged load-more. Both parse the response data with Gson into a List<Column>. On a non-200
 * code both fall back to an empty list, so the view always gets setData on success. A network
 * failure in either shows the same retryable error.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.Column;
import com.iw.mvp.view_interface.IMyColumnView;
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

public class MyColumnPresenter {
    private IMyColumnView viewIf;

    public MyColumnPresenter(IMyColumnView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Shows the loading state before the request; on success, setData comes before showContent so
     * the list is filled when it appears.
     */
    public void init(String userId) {
        viewIf.showLoading(false);
        RestService.getService().initOwnColumnList(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    // The TypeToken keeps the List<Column> generic type at runtime so Gson builds
                    // Column elements.
                    Type type = new TypeToken<List<Column>>() {
                    }.getType();
                    columnList = GsonUtil.gson().fromJson(baseData.getData(),
                            type);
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
     * Passes indexColumnId as the paging point. The page is tagged LOADMORE and does not change
     * the loading or content state.
     */
    public void more(String userId, String indexColumnId) {
        RestService.getService().moreOwnColumnList(userId, indexColumnId, new RestCallBack(new IOnResponse() {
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
                // A failed load-more shows the full error view, just like a failed initial load.
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

}
