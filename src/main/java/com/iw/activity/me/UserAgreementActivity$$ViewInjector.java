/*
 * Finds the view with id view_setting_item_aboutiw_webview in source and casts it into the
 * activity's webView field, failing with a message naming that field if it is missing; reset
 * clears the field.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.iw.app.R;

public class UserAgreementActivity$$ViewInjector<T extends UserAgreementActivity> implements Injector<T> {

  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_setting_item_aboutiw_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.view_setting_item_aboutiw_webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
