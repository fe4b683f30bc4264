/*
 * Binds the step-two fragment's two text fields and its next button by id from the given source,
 * and sends debounced clicks on that button to nextClick; reset nulls the three fields but leaves
 * the click listener on the view.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CreateCfStep2Fragment$$ViewInjector<T extends com.iw.activity.crowdfunding.CreateCfStep2Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crowdfunding_introduction_et, "field 'crowdfundingIntroductionEt'");
    target.crowdfundingIntroductionEt = finder.castView(view, R.id.crowdfunding_introduction_et, "field 'crowdfundingIntroductionEt'");
    view = finder.findRequiredView(source, R.id.crowdfunding_detail_et, "field 'crowdfundingDetailEt'");
    target.crowdfundingDetailEt = finder.castView(view, R.id.crowdfunding_detail_et, "field 'crowdfundingDetailEt'");
    // The description names both the field and the method, so a missing next_btn2 reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.next_btn2, "field 'nextBtn2' and method 'nextClick'");
    target.nextBtn2 = finder.castView(view, R.id.next_btn2, "field 'nextBtn2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.crowdfundingIntroductionEt = null;
    target.crowdfundingDetailEt = null;
    target.nextBtn2 = null;
  }
}
