/*
 * Binds CreateCrowdfundingActivity's viewpager field to the view with id viewpager found in the
 * source, failing if that view is absent, and sets the field back to null on reset.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class CreateCrowdfundingActivity$$ViewInjector<T extends com.iw.activity.crowdfunding.CreateCrowdfundingActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
		target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
	}

	@Override public void reset(T target) {
		target.viewpager = null;
	}
}
