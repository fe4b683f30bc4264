/*
 * Wires the input views of CreateReturnActivity from the source by id and hooks clicks to its
 * handlers. findRequiredView fails if any id is missing. Three views get a click handler as well
 * as a field: the delivery method field opens the method picker, and both the pick text and the
 * image open the image chooser. The DebouncingOnClickListener wrappers suppress rapid repeat
 * clicks. reset clears every bound field so that no views are held after the target is torn down.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CreateReturnActivity$$ViewInjector<T extends com.iw.activity.crowdfunding.CreateReturnActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.support_amount_et, "field 'supportAmountEt'");
		target.supportAmountEt = finder.castView(view, R.id.support_amount_et, "field 'supportAmountEt'");
		view = finder.findRequiredView(source, R.id.limited_people_et, "field 'limitedPeopleEt'");
		target.limitedPeopleEt = finder.castView(view, R.id.limited_people_et, "field 'limitedPeopleEt'");
		// The delivery method field is both a bound field and a click target, so the same view
		// gets a listener right after it is cast.
		view = finder.findRequiredView(source, R.id.delivery_method_et, "field 'deliveryMethodEt' and method 'deliverymethodClick'");
		target.deliveryMethodEt = finder.castView(view, R.id.delivery_method_et, "field 'deliveryMethodEt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.deliverymethodClick();
			}
		});
		view = finder.findRequiredView(source, R.id.delivery_amount_et, "field 'deliveryAmountEt'");
		target.deliveryAmountEt = finder.castView(view, R.id.delivery_amount_et, "field 'deliveryAmountEt'");
		view = finder.findRequiredView(source, R.id.delivery_pickaddress_et, "field 'pickupAddressEt'");
		target.pickupAddressEt = finder.castView(view, R.id.delivery_pickaddress_et, "field 'pickupAddressEt'");
		view = finder.findRequiredView(source, R.id.return_time_et, "field 'returnTimeEt'");
		target.returnTimeEt = finder.castView(view, R.id.return_time_et, "field 'returnTimeEt'");
		view = finder.findRequiredView(source, R.id.crowdfunding_detail_et, "field 'crowdfundingDetailEt'");
		target.crowdfundingDetailEt = finder.castView(view, R.id.crowdfunding_detail_et, "field 'crowdfundingDetailEt'");
		// The pick text and the image both start image selection, but each one calls its own
		// handler.
		view = finder.findRequiredView(source, R.id.pickimage_tv, "field 'pickImageTv' and method 'pickImageClick'");
		target.pickImageTv = finder.castView(view, R.id.pickimage_tv, "field 'pickImageTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.pickImageClick();
			}
		});
		view = finder.findRequiredView(source, R.id.image, "field 'imageView' and method 'imageClick'");
		target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.imageClick();
			}
		});
	}

	/**
	 * Each of the nine fields set in inject is cleared here, so a field added there also needs a
	 * line here.
	 */
	@Override public void reset(T target) {
		target.supportAmountEt = null;
		target.limitedPeopleEt = null;
		target.deliveryMethodEt = null;
		target.deliveryAmountEt = null;
		target.pickupAddressEt = null;
		target.returnTimeEt = null;
		target.crowdfundingDetailEt = null;
		target.pickImageTv = null;
		target.imageView = null;
	}
}
