/*
 * Binds AboutiwActivity's webView field to the view with id view_setting_item_aboutiw_webview,
 * failing with the field name if that view is absent, and nulls the field in reset.
 */
package com.iw.activity.me;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class AboutiwActivity$$ViewInjector<T extends com.iw.activity.me.AboutiwActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_setting_item_aboutiw_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.view_setting_item_aboutiw_webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
