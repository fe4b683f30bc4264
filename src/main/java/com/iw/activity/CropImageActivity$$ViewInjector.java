/*
 * Binds CropImageActivity's imageview field to the R.id.imageview view on inject and sets it back
 * to null on reset.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CropImageActivity$$ViewInjector<T extends CropImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, if the layout has no such view.
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.imageview, "field 'imageview'");
  }

  @Override public void reset(T target) {
    target.imageview = null;
  }
}
