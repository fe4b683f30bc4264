/*
 * Binds AboutMeActivity's tab strip and view pager to the views with ids viewpagertab and
 * viewpager, and clears both fields in reset so the activity no longer holds them.
 */
package com.iw.activity.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;
import com.iw.widget.smarttablayout.SmartTabLayout;

public class AboutMeActivity$$ViewInjector<T extends com.iw.activity.me.AboutMeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here with the quoted field name instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void reset(T target) {
    target.viewpagertab = null;
    target.viewpager = null;
  }
}
