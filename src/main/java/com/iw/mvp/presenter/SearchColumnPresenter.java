/*
 * Searches columns by name, first with one initial page and then with further pages, and feeds the
 * results to the list view. A network failure is shown as an empty result: init passes an empty
 * list with INIT and then calls showContent, and more passes an empty list with LOADMORE. A
 * non-200 code also gives an empty list.
 */
package com.iw.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.Column;
import com.iw.mvp.view_interface.ISearchColumnView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 搜索栏目界面
 */
public class SearchColumnPresenter {
    private ISearchColumnView viewIf;

    public SearchColumnPresenter(ISearchColumnView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * showLoading runs before the request, and both callbacks call showContent, so the loading
     * state ends whichever callback runs.
     */
    public void init(String name){
        viewIf.showLoading(false);
        RestService.getService().initSearchColumnList(name, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList=new ArrayList<>();
                if (baseData.getCode()==200){
                    Type type=new TypeToken<List<Column>>(){}.getType();
                    // A new Gson is built for each reply. The TypeToken keeps the List<Column>
                    // element type so Gson can decode Column objects.
                    columnList=new Gson().fromJson(baseData.getData(),type);
                }
                viewIf.setData(MvpLceView.INIT,columnList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<Column> columnList=new ArrayList<>();
                viewIf.setData(MvpLceView.INIT,columnList);
                viewIf.showContent();
            }
        }));
    }

    /**
     * The name and indexColumnId are passed to the service unchanged. The view's loading or
     * content state is not touched here; results are only passed as LOADMORE.
     */
    public void more(String name,String indexColumnId){
        RestService.getService().moreSearchColumnList(name, indexColumnId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<Column> columnList=new ArrayList<>();
                if (baseData.getCode()==200){
                    Type type=new TypeToken<List<Column>>(){}.getType();
                    columnList=new Gson().fromJson(baseData.getData(),type);
                }
                viewIf.setData(MvpLceView.LOADMORE,columnList);
            }

            @Override
            public void onFailure(RetrofitError error) {
                List<Column> columnList=new ArrayList<>();
                viewIf.setData(MvpLceView.LOADMORE,columnList);
            }
        }));
    }
}
