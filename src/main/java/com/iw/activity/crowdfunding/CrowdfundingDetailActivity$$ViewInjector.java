/*
 * Binds CrowdfundingDetailActivity's pullToRefreshListView to the view with id contentView,
 * failing if that view is absent, and sets the field back to null on reset.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CrowdfundingDetailActivity$$ViewInjector<T extends com.iw.activity.crowdfunding.CrowdfundingDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
