/*
 * Binds seven views of the first creation step to the fragment's fields and attaches click
 * handlers to six of them. inject must run on the inflated layout before any handler can fire.
 * reset nulls every field so the fragment no longer holds the views.
 */
package com.iw.activity.project;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

public class CreateProjectFragmentStep1$$ViewInjector<T extends CreateProjectFragmentStep1> implements ButterKnife.Injector<T> {

@Override
public void inject(ButterKnife.Finder finder, final T target, Object source) {
  View view;
  // findRequiredView throws if the id is missing from the source, and this description string
  // names the field and method in that error message.
  view = finder.findRequiredView(source, R.id.select_logo, "field 'selectLogo' and method 'selectLogoClick'");
  target.selectLogo = finder.castView(view, R.id.select_logo, "field 'selectLogo'");
  // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
  // posting, so a fast double tap gives one call to the handler.
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectLogoClick();
      }
    });
  // The name field gets only a field reference and no click listener, because it is typed into
  // directly; the fields that follow open pickers instead.
  view = finder.findRequiredView(source, R.id.name_et, "field 'nameEt'");
  target.nameEt = finder.castView(view, R.id.name_et, "field 'nameEt'");
  view = finder.findRequiredView(source, R.id.industry_et, "field 'industryEt' and method 'industryClick'");
  target.industryEt = finder.castView(view, R.id.industry_et, "field 'industryEt'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.industryClick();
      }
    });
  view = finder.findRequiredView(source, R.id.time_et, "field 'timeEt' and method 'createProjectTimeClick'");
  target.timeEt = finder.castView(view, R.id.time_et, "field 'timeEt'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.createProjectTimeClick();
      }
    });
  view = finder.findRequiredView(source, R.id.project_progress_et, "field 'projectProgressEt' and method 'projectProgressClick'");
  target.projectProgressEt = finder.castView(view, R.id.project_progress_et, "field 'projectProgressEt'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.projectProgressClick();
      }
    });
  view = finder.findRequiredView(source, R.id.financing_progress_et, "field 'financingProgressEt' and method 'financingProgressClick'");
  target.financingProgressEt = finder.castView(view, R.id.financing_progress_et, "field 'financingProgressEt'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.financingProgressClick();
      }
    });
  // The next button's handler checks that the form is complete before advancing the pager, so
  // binding it is what lets the user leave step one.
  view = finder.findRequiredView(source, R.id.next_btn1, "field 'nextBtn' and method 'nextClick'");
  target.nextBtn = finder.castView(view, R.id.next_btn1, "field 'nextBtn'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.nextClick();
      }
    });
}

@Override
public void reset(T target) {
  // Clears the same seven references that inject filled, in the same order.
  target.selectLogo = null;
  target.nameEt = null;
  target.industryEt = null;
  target.timeEt = null;
  target.projectProgressEt = null;
  target.financingProgressEt = null;
  target.nextBtn = null;
}
}
