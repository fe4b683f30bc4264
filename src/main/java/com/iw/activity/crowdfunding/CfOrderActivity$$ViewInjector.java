/*
 * Binds CfOrderActivity's viewpager and viewpagertab views by id, failing with the quoted
 * description if either id is not found; reset sets both fields back to null.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CfOrderActivity$$ViewInjector<T extends CfOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
  }

  @Override public void reset(T target) {
    target.viewpager = null;
    target.viewpagertab = null;
  }
}
