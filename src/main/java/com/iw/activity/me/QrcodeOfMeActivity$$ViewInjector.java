/*
 * Binds the QR code screen's five views from the inflated layout into the activity's fields, and
 * clears them again on reset. Each id is looked up as a required view and then cast to its field's
 * type. The top container is the one exception: it is stored as a plain View with no cast.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class QrcodeOfMeActivity$$ViewInjector<T extends com.iw.activity.me.QrcodeOfMeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.hint_tv, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.hint_tv, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.top_container, "field 'topContainer'");
    target.topContainer = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulls every field set by inject, so the activity stops holding the views once it is unbound.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.hintTv = null;
    target.topContainer = null;
    target.icon = null;
    target.title = null;
  }
}
