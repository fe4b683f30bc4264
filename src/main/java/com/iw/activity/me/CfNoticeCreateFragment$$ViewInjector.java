/*
 * Binds CfNoticeCreateFragment's listView to the view with id listview, failing if that view is
 * missing, and sets the field back to null in reset.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CfNoticeCreateFragment$$ViewInjector<T extends com.iw.activity.me.CfNoticeCreateFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
