/*
 * Binds the fragment's list view: inject looks up the required view with id listview in the source
 * and assigns it to the target, and reset clears that reference.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CfNoticeSupportFragment$$ViewInjector<T extends CfNoticeSupportFragment> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  public void reset(T target) {
    target.listView = null;
  }
}
