/*
 * Binds the layout view with id contentView into the activity's listView field through
 * ButterKnife's Finder, and sets that field back to null on reset.
 */
package com.iw.activity.crowdfunding;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class MySupportOrderActivity$$ViewInjector<T extends MySupportOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'listView'");
    target.listView = finder.castView(view, R.id.contentView, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
