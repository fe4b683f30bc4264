/*
 * Binds AccountDetailsActivity's recharge button, tab strip and view pager to recharge_btn,
 * viewpagertab and viewpager in the given source, and reset nulls all three.
 */
package com.iw.activity.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;
import com.iw.widget.smarttablayout.SmartTabLayout;

import mehdi.sakout.fancybuttons.FancyButton;

public class AccountDetailsActivity$$ViewInjector<T extends com.iw.activity.me.AccountDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of the three ids fails during inject with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.recharge_btn, "field 'rechargeBtn'");
    target.rechargeBtn = finder.castView(view, R.id.recharge_btn, "field 'rechargeBtn'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * After reset the activity holds no views, so these fields must not be used until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.rechargeBtn = null;
    target.viewpagertab = null;
    target.viewpager = null;
  }
}
