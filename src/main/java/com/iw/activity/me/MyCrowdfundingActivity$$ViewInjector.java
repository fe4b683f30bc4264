/*
 * Binds textView1, textView2 and viewpager on a MyCrowdfundingActivity to the views with the same
 * ids, and findRequiredView fails if any of them is missing. Clicks on the two text views go to
 * textView1Click and textView2Click. reset clears all three fields.
 */
package com.iw.activity.me;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class MyCrowdfundingActivity$$ViewInjector<T extends com.iw.activity.me.MyCrowdfundingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1' and method 'textView1Click'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // finished handling the current one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.textView1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2' and method 'textView2Click'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.textView2Click();
        }
      });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void reset(T target) {
    target.textView1 = null;
    target.textView2 = null;
    target.viewpager = null;
  }
}
