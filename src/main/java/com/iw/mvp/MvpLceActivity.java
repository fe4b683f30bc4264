/*
 * Binds the state views right after the layout is set and forwards the three show calls to its
 * LceViews; only setContentView(int) does the binding, so layouts set through other overloads are
 * not bound.
 */
package com.iw.mvp;

import android.view.View;

import com.iw.activity.ToolBarActivity;
import com.iw.mvp.view_interface.MvpLceView;

/**
 * A toolbar screen that shows loading, content or error (see LceViews); subclasses load and set the data.
 */
public abstract class MvpLceActivity extends ToolBarActivity implements MvpLceView {
    private final LceViews lce = new LceViews();
    protected View loadingView;
    protected View errorView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lce.bind(findViewById(android.R.id.content), this);
        // Copied for subclasses; null when the layout has no such view.
        loadingView = lce.loadingView;
        errorView = lce.errorView;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        lce.showLoading(pullToRefresh);
    }

    @Override
    public void showContent() {
        lce.showContent();
    }

    @Override
    public void showError(String errorMsg, boolean pullToRefresh) {
        lce.showError(errorMsg, pullToRefresh);
    }
}
