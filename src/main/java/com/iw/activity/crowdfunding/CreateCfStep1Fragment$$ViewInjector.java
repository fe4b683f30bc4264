/*
 * Binds the step-one fragment's seven view fields to views found by id in the given source. It
 * also wires three of them to click methods: the duration field to crowdfundingTimeClick, the next
 * button to nextClick and the cover image to pickImageClick. inject must run before any of these
 * fields or handlers is used, and reset clears the fields afterwards.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CreateCfStep1Fragment$$ViewInjector<T extends com.iw.activity.crowdfunding.CreateCfStep1Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // here must exist in the fragment's layout; castView then gives the field's declared type.
    view = finder.findRequiredView(source, R.id.name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.crowdfunding_amount_et, "field 'crowdfundingAmountEt'");
    target.crowdfundingAmountEt = finder.castView(view, R.id.crowdfunding_amount_et, "field 'crowdfundingAmountEt'");
    view = finder.findRequiredView(source, R.id.crowdfunding_time_et, "field 'crowdfundingTimeEt' and method 'crowdfundingTimeClick'");
    target.crowdfundingTimeEt = finder.castView(view, R.id.crowdfunding_time_et, "field 'crowdfundingTimeEt'");
    // The debouncing listener lets a burst of taps trigger the handler once; the next button and
    // the image below use the same pattern.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.crowdfundingTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.crowdfunding_address_et, "field 'crowdfundingAddressEt'");
    target.crowdfundingAddressEt = finder.castView(view, R.id.crowdfunding_address_et, "field 'crowdfundingAddressEt'");
    view = finder.findRequiredView(source, R.id.next_btn1, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn1, "field 'nextBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'pickImageClick'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pickimage_tv, "field 'pickimageTv'");
    target.pickimageTv = finder.castView(view, R.id.pickimage_tv, "field 'pickimageTv'");
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.nameEt = null;
    target.crowdfundingAmountEt = null;
    target.crowdfundingTimeEt = null;
    target.crowdfundingAddressEt = null;
    target.nextBtn = null;
    target.icon = null;
    target.pickimageTv = null;
  }
}
