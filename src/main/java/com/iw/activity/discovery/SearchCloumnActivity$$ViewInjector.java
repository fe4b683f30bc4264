/*
 * Binds the search button, the search text field and the pull-to-refresh list of the column search
 * screen to the activity's fields, looking each one up by id. It also routes the button's clicks
 * to the activity's search handler. inject must run after the layout is set, or the required
 * lookups fail; reset clears all three fields.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class SearchCloumnActivity$$ViewInjector<T extends com.iw.activity.discovery.SearchCloumnActivity>
implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'searchBtnClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    // The view just bound to the field also takes the click listener, so no second lookup is
    // needed.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searchBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
  }

  @Override public void reset(T target) {
    target.searchBtn = null;
    target.searchEt = null;
    target.pullToRefreshListView = null;
  }
}
