/*
 * Binds the step-three fragment's list view by id from the given source and sends debounced clicks
 * on finish_btn to finishClick; the button has no field, so reset only clears listview.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CreateCfStep3Fragment$$ViewInjector<T extends com.iw.activity.crowdfunding.CreateCfStep3Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // finish_btn must exist in the layout even though no field keeps it.
    view = finder.findRequiredView(source, R.id.finish_btn, "method 'finishClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
