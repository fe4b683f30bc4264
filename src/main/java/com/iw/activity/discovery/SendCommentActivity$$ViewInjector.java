/*
 * Binds the comment screen's text field to the activity by id in inject and clears it in reset.
 * inject needs the layout already set so that the required view is found.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class SendCommentActivity$$ViewInjector<T extends com.iw.activity.discovery.SendCommentActivity>
implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
  }

  @Override public void reset(T target) {
    target.edittext = null;
  }
}
