/*
 * Binds DiscoveryFragment's pager and two tab labels by view id and routes clicks on the labels to
 * textView1Click and textView2Click. reset clears the three fields. findRequiredView throws when
 * an id is absent from the layout, and the quoted description in the call names the field or
 * method that needed it.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class DiscoveryFragment$$ViewInjector<T extends com.iw.activity.DiscoveryFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.textView1, "field 'textView1' and method 'textView1Click'");
        target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
        // DebouncingOnClickListener ignores further clicks until the current click has been
        // handled, so a quick double tap calls the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.textView1Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.textView2, "field 'textView2' and method 'textView2Click'");
        target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.textView2Click();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the fragment's references to the old views, so they can be
        // collected once the view is destroyed.
        target.viewpager = null;
        target.textView1 = null;
        target.textView2 = null;
    }
}
