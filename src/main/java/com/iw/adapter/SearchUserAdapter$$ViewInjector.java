/*
 * ButterKnife injector for SearchUserAdapter. It looks up the headpic, nick and info views in the
 * source and assigns them to the target's fields; findRequiredView fails if any id is absent.
 * reset clears all three fields.
 */
package com.iw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class SearchUserAdapter$$ViewInjector<T extends SearchUserAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
  }

  /**
   * Nulls every injected field so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.nick = null;
    target.info = null;
  }
}
