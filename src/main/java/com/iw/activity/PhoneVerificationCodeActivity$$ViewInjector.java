/*
 * Binds the four views of PhoneVerificationCodeActivity's layout to the activity's fields and
 * sends taps on its two buttons to the activity's click methods. reset later clears the same four
 * fields.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

public class PhoneVerificationCodeActivity$$ViewInjector<T extends com.iw.activity.PhoneVerificationCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id; ButterKnife puts it in
    // the error raised when source has no view with that id.
    view = finder.findRequiredView(source, R.id.get_verification_code_btn, "field 'getVerificationCodeBtn' and method 'verificationCodeClick'");
    target.getVerificationCodeBtn = finder.castView(view, R.id.get_verification_code_btn, "field 'getVerificationCodeBtn'");
    // The debouncing listener drops a second tap that arrives in the same burst, so a quick double
    // tap calls verificationCodeClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.verificationCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.verification_code_et, "field 'verificationCodeEt'");
    target.verificationCodeEt = finder.castView(view, R.id.verification_code_et, "field 'verificationCodeEt'");
    // This button gets the same debounced wiring, here calling nextClick.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextClick();
        }
      });
  }

  /**
   * Nulls every field set in inject, so the activity keeps no references to the layout's views
   * after a reset.
   */
  @Override public void reset(T target) {
    target.getVerificationCodeBtn = null;
    target.phoneEt = null;
    target.verificationCodeEt = null;
    target.nextBtn = null;
  }
}
