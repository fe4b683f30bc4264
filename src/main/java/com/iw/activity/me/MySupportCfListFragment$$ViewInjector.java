/*
 * Binds the view with id contentView to the fragment's pullToRefreshListView field when inject
 * runs, and findRequiredView fails if that view is missing; reset sets the field back to null.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class MySupportCfListFragment$$ViewInjector<T extends com.iw.activity.me.MySupportCfListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
