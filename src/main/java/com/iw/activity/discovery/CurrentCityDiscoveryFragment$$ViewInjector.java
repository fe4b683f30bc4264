/*
 * Binds the pull-to-refresh list for a CurrentCityDiscoveryFragment: inject requires the
 * contentView view and casts it into pullToRefreshListView, and reset sets that field back to
 * null.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CurrentCityDiscoveryFragment$$ViewInjector<T extends CurrentCityDiscoveryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
