/*
 * Binds the state views on the view that BaseFragment's onCreateView returns and forwards the
 * three show calls to its LceViews.
 */
package com.iw.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iw.activity.BaseFragment;
import com.iw.mvp.view_interface.MvpLceView;

/**
 * A fragment that shows loading, content or error (see LceViews); subclasses load and set the data.
 */
public abstract class MvpLceFragment extends BaseFragment implements MvpLceView {
    private final LceViews lce = new LceViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on every onCreateView, so a recreated view replaces the views held from the
        // last one; unlike MvpLceActivity, the loading and error views are not exposed here.
        lce.bind(view, this);
        return view;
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
