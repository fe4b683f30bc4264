/*
 * Binds the refund form's three text fields and its confirm button into RefundActivity, and routes
 * button taps to confirmClick. Every view is required and cast to the field's declared type. The
 * listener is attached to the same view object that was just cast into confirmBtn.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

public class RefundActivity$$ViewInjector<T extends com.iw.activity.me.RefundActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountEt, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.accountEt, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.accountNameEt, "field 'accountNameEt'");
    target.accountNameEt = finder.castView(view, R.id.accountNameEt, "field 'accountNameEt'");
    view = finder.findRequiredView(source, R.id.amountEt, "field 'amountEt'");
    target.amountEt = finder.castView(view, R.id.amountEt, "field 'amountEt'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // DebouncingOnClickListener ignores taps that arrive before the previous tap's handling has
    // been released, so one quick double tap yields a single confirmClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirmClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in inject remains on the button.
   */
  @Override public void reset(T target) {
    target.accountEt = null;
    target.accountNameEt = null;
    target.amountEt = null;
    target.confirmBtn = null;
  }
}
