/*
 * Binds the home fragment's three tiles (item1, item2, item3) to its click methods. inject looks
 * up each view as required in the given source and attaches a debouncing listener that calls the
 * matching method on the fragment.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item1, "method 'crowdfundingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.crowdfundingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item2, "method 'item2Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.item2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.item3, "method 'item3Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.item3Click();
      }
    });
  }

  /**
   * There is nothing to clear, because inject stores no views on the target and only sets
   * listeners.
   */
  @Override public void reset(T target) {
  }
}
