/*
 * Shared loading, content and error contract. INIT, REFRESH and LOADMORE tag setData so
 * implementers can tell which kind of request delivered the data.
 */
package com.iw.mvp.view_interface;

public interface MvpLceView {
    int INIT = 16;
    int REFRESH=17;
    int LOADMORE = 18;
    void showLoading(boolean pullToRefresh);

    void showError(String errorMsg,boolean pullToRefresh);

    void showContent();

    void setData(int type,Object object);

    void loadData(boolean pullToRefresh);
}
