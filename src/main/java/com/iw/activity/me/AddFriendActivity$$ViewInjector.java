/*
 * Binds AddFriendActivity's search button, search box and result list to search_btn, search_et and
 * listview, and nulls all three in reset.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class AddFriendActivity$$ViewInjector<T extends com.iw.activity.me.AddFriendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a missing id stops injection with an error naming the field
    // instead of leaving it null.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.searchBtn = null;
    target.searchEt = null;
    target.listView = null;
  }
}
