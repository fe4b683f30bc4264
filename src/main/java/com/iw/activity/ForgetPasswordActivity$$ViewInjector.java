/*
 * Binds ForgetPasswordActivity's password field and next button by view id and sends debounced
 * button clicks to confirmClick. reset clears both fields. findRequiredView throws when either id
 * is missing from the layout, and the quoted description names the field or method that needed it.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class ForgetPasswordActivity$$ViewInjector<T extends com.iw.activity.ForgetPasswordActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.verification_code_et, "field 'verificationCodeEt'");
        target.verificationCodeEt = finder.castView(view, R.id.verification_code_et, "field 'verificationCodeEt'");
        view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'confirmClick'");
        target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
        // Repeated taps are ignored until the current click has been handled, so a quick double
        // tap does not send two reset requests.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.confirmClick();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Clearing the fields releases the views; confirmClick would throw if it ran after reset.
        target.verificationCodeEt = null;
        target.nextBtn = null;
    }
}
