/*
 * Binds TestLocalDBActivity's pull-to-refresh frame and list view by id, failing if either id is
 * missing from the source; reset clears both fields.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class TestLocalDBActivity$$ViewInjector<T extends TestLocalDBActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.contentView, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void reset(T target) {
    target.mPtrFrame = null;
    target.listview = null;
  }
}
