/*
 * Binds the eight views of RegisterActivity's layout to the activity's fields. Taps on the avatar,
 * sex, university, enrolment-year and finish views go to the matching activity methods, and reset
 * clears all eight fields.
 */
package com.iw.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.iw.widget.round_imageview.RoundedImageView;

import mehdi.sakout.fancybuttons.FancyButton;

public class RegisterActivity$$ViewInjector<T extends com.iw.activity.RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a text naming the field and method that need the id. ButterKnife uses
    // that text in the error raised when source lacks the view.
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic' and method 'headPicClick'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    // Debouncing drops a second tap in the same burst, so a double tap runs headPicClick only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.headPicClick();
        }
      });
    view = finder.findRequiredView(source, R.id.username_et, "field 'usernameEt'");
    target.usernameEt = finder.castView(view, R.id.username_et, "field 'usernameEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    // Taps on the sex, university and year fields call picker methods in the activity. Those
    // methods write the chosen value back into the tapped field.
    view = finder.findRequiredView(source, R.id.sex_et, "field 'sexEt' and method 'sexClick'");
    target.sexEt = finder.castView(view, R.id.sex_et, "field 'sexEt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sexClick();
        }
      });
    view = finder.findRequiredView(source, R.id.university_et, "field 'universityEt' and method 'universityClick'");
    target.universityEt = finder.castView(view, R.id.university_et, "field 'universityEt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.universityClick();
        }
      });
    view = finder.findRequiredView(source, R.id.enrolyear_et, "field 'enrolyearEt' and method 'enrolyearClick'");
    target.enrolyearEt = finder.castView(view, R.id.enrolyear_et, "field 'enrolyearEt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.enrolyearClick();
        }
      });
    // The finish button starts registration through finishClick.
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'finishClick'");
    target.finishBtn = finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.finishClick();
        }
      });
    // The progress bar gets no listener. The activity swaps its visibility with finishBtn while a
    // registration request is in flight.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Nulls every field set in inject, leaving the activity with no references to the layout's
   * views.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.usernameEt = null;
    target.passwordEt = null;
    target.sexEt = null;
    target.universityEt = null;
    target.enrolyearEt = null;
    target.finishBtn = null;
    target.progressbar = null;
  }
}
