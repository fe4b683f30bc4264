/*
 * Wires ChooseColumnTypeActivity's vote and image-text buttons to voteBtnClick and
 * imageTextBtnClick. It keeps no view fields, so reset has nothing to clear.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class ChooseColumnTypeActivity$$ViewInjector<T extends ChooseColumnTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voteBtn, "method 'voteBtnClick'");
    // DebouncingOnClickListener ignores clicks that follow too closely, so a double tap opens
    // CreateColumnActivity only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.voteBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.imageTextBtn, "method 'imageTextBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.imageTextBtnClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
