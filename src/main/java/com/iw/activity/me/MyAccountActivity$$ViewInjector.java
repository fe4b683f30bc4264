/*
 * Binds the balance label and the recharge and refund buttons of MyAccountActivity by id. Clicks
 * on those buttons and on the pay-password button are routed to the activity's click methods
 * through ButterKnife's DebouncingOnClickListener.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class MyAccountActivity$$ViewInjector<T extends com.iw.activity.me.MyAccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.available_amount, "field 'availableAmount'");
    target.availableAmount = finder.castView(view, R.id.available_amount, "field 'availableAmount'");
    // One looked-up view serves both as the rechargeBtn field and as the target of the
    // rechargeClick listener.
    view = finder.findRequiredView(source, R.id.recharge_btn, "field 'rechargeBtn' and method 'rechargeClick'");
    target.rechargeBtn = finder.castView(view, R.id.recharge_btn, "field 'rechargeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rechargeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.refound_btn, "field 'refoundBtn' and method 'refoundClick'");
    target.refoundBtn = finder.castView(view, R.id.refound_btn, "field 'refoundBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.refoundClick();
        }
      });
    // The pay-password button has no field, so only its listener is set, and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.paypassword_btn, "method 'paypasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.paypasswordClick();
        }
      });
  }

  /**
   * Only the three fields are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.availableAmount = null;
    target.rechargeBtn = null;
    target.refoundBtn = null;
  }
}
