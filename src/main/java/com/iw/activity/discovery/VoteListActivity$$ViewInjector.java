/*
 * Binds the view with id contentView from the given source into the activity's
 * pullToRefreshListView field, and fails if that view is missing; reset sets the field back to
 * null.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class VoteListActivity$$ViewInjector<T extends VoteListActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
