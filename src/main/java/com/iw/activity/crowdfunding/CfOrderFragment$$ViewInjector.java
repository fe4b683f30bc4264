/*
 * Binds the view with id contentView to the fragment's pullToRefreshListView field, and reset
 * clears that field again.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CfOrderFragment$$ViewInjector<T extends com.iw.activity.crowdfunding.CfOrderFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
