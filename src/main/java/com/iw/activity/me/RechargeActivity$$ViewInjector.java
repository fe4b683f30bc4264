/*
 * Binds RechargeActivity's amountEt field to the R.id.amountEt view on inject and sets it back to
 * null on reset.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amountEt, "field 'amountEt'");
    target.amountEt = finder.castView(view, R.id.amountEt, "field 'amountEt'");
  }

  public void reset(T target) {
    target.amountEt = null;
  }
}
