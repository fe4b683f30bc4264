/*
 * Binds AMVoteFragment's pullToRefreshListView to the view with id contentView in the given
 * source, and clears that reference again in reset.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class AMVoteFragment$$ViewInjector<T extends com.iw.activity.me.AMVoteFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the layout lacks
    // contentView, so the target never receives a null list.
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
