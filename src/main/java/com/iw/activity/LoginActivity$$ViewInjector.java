/*
 * Wires the login screen's views. inject looks up five required views by id, casts them into the
 * activity's fields, and attaches debouncing click listeners that call loginClick, forgetClick and
 * registerBtnClick. reset clears the same five fields.
 */
package com.iw.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    // login_btn is both stored as loginBtn and given a click listener, so one lookup serves both
    // purposes; the same holds for forget_btn.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'loginClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'forgetClick'");
    target.forgetBtn = finder.castView(view, R.id.forget_btn, "field 'forgetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    // register_btn is only given a listener and never stored, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.register_btn, "method 'registerBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerBtnClick();
      }
    });
  }

  @Override public void reset(T target) {
    // Dropping the view references lets the views be collected; listeners already set on the views
    // stay in place.
    target.phoneEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.forgetBtn = null;
    target.progressbar = null;
  }
}
