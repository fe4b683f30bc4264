/*
 * Binds FeedbackActivity's edittext field to the R.id.edittext view on inject and sets it back to
 * null on reset.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
  }

  public void reset(T target) {
    target.edittext = null;
  }
}
