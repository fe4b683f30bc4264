/*
 * Resolves the required view with id contentView from source, casts it and assigns it to the
 * target's pullToRefreshListView field. Injecting fails when that view cannot be found.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class ParticipatorListActivity$$ViewInjector<T extends ParticipatorListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
      target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
    }

  @Override
  public void reset(T target) {
      // reset sets the field back to null, so the view is no longer referenced.
      target.pullToRefreshListView = null;
    }
}
