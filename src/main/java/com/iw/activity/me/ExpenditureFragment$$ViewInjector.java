/*
 * Binds the view with id contentView to the fragment's pullToRefreshListView field through
 * ButterKnife's finder, which fails if that view is absent, and reset sets the field back to null.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class ExpenditureFragment$$ViewInjector<T extends com.iw.activity.me.ExpenditureFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
