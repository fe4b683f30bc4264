/*
 * Binds the layout view with id contentView into the fragment's pullToRefreshListView field
 * through ButterKnife's Finder, and clears that field on reset.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class CurrentUniversityCfFragment$$ViewInjector<T extends CurrentUniversityCfFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required lookup, so a layout without contentView fails at injection
    // with this field description.
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  /**
   * After reset the field holds null, which the fragment's delayed refresh callbacks check before
   * use.
   */
  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
