/*
 * Binds the fragment's list field to the view with id contentView, and clears it again on reset.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

// Generated code from Butter Knife. Do not modify!
public class CurrentUniversityDiscoveryFragment$$ViewInjector<T extends CurrentUniversityDiscoveryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error thrown when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
  }
}
