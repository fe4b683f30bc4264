/*
 * Binds the search button, the search text field and the pull-to-refresh list into
 * SearchUserActivity, and sends button taps to searchBtnClick. All three ids are required views
 * cast to their field types. The button's listener is attached before the other two fields are
 * bound.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;

public class SearchUserActivity$$ViewInjector<T extends com.iw.activity.me.SearchUserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'searchBtnClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    // Debounced, so a rapid second tap is dropped while the first is still being handled.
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

  /**
   * Clears the three fields only; the button keeps its click listener.
   */
  @Override public void reset(T target) {
    target.searchBtn = null;
    target.searchEt = null;
    target.pullToRefreshListView = null;
  }
}
