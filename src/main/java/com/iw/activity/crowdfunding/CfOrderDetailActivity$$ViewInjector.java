/*
 * Binds the order-detail screen's views to fields of a CfOrderDetailActivity and routes clicks on
 * the confirm button to its confirmClick method. inject runs once per lookup pass: for each id it
 * finds the view in source, then casts it to the declared type of the matching field. The quoted
 * descriptions name the field, and the method where there is one, and ButterKnife puts them into
 * its error message when a required view is missing. reset nulls every field that inject assigned,
 * so the activity stops holding references to the views once the views are released.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class CfOrderDetailActivity$$ViewInjector<T extends com.iw.activity.crowdfunding.CfOrderDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * source is where the ids are searched, and target receives the views; every lookup is required,
   * so a layout lacking any of these ids fails the whole injection rather than leaving a null
   * field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiver_right, "field 'receiverRight'");
    target.receiverRight = finder.castView(view, R.id.receiver_right, "field 'receiverRight'");
    view = finder.findRequiredView(source, R.id.phone_right, "field 'phoneRight'");
    target.phoneRight = finder.castView(view, R.id.phone_right, "field 'phoneRight'");
    view = finder.findRequiredView(source, R.id.receiver_address_right, "field 'receiverAddressRight'");
    target.receiverAddressRight = finder.castView(view, R.id.receiver_address_right, "field 'receiverAddressRight'");
    view = finder.findRequiredView(source, R.id.support_amount_right, "field 'supportAmountRight'");
    target.supportAmountRight = finder.castView(view, R.id.support_amount_right, "field 'supportAmountRight'");
    view = finder.findRequiredView(source, R.id.support_num_right, "field 'supportNumRight'");
    target.supportNumRight = finder.castView(view, R.id.support_num_right, "field 'supportNumRight'");
    view = finder.findRequiredView(source, R.id.reward_content_right, "field 'rewardContentRight'");
    target.rewardContentRight = finder.castView(view, R.id.reward_content_right, "field 'rewardContentRight'");
    view = finder.findRequiredView(source, R.id.order_num_right, "field 'orderNumRight'");
    target.orderNumRight = finder.castView(view, R.id.order_num_right, "field 'orderNumRight'");
    view = finder.findRequiredView(source, R.id.order_time_right, "field 'orderTimeRight'");
    target.orderTimeRight = finder.castView(view, R.id.order_time_right, "field 'orderTimeRight'");
    // castView casts to the field's type, so this id must refer to an EditText, because
    // CfOrderDetailActivity declares expressNumber that way.
    view = finder.findRequiredView(source, R.id.expressNumber, "field 'expressNumber'");
    target.expressNumber = finder.castView(view, R.id.expressNumber, "field 'expressNumber'");
    // This description names both the field and the click method because the same view serves
    // both; the listener below is attached to this same view object.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // The debouncing listener drops a second click that arrives right after the first, so a quick
    // double tap sends one delivery request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view passed in is not used, because confirmClick takes no arguments.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirmClick();
        }
      });
    view = finder.findRequiredView(source, R.id.express_num_right, "field 'expressNumRight'");
    target.expressNumRight = finder.castView(view, R.id.express_num_right, "field 'expressNumRight'");
    view = finder.findRequiredView(source, R.id.expressNum_container, "field 'expressNumContainer'");
    target.expressNumContainer = finder.castView(view, R.id.expressNum_container, "field 'expressNumContainer'");
    view = finder.findRequiredView(source, R.id.receiver_item, "field 'receiverItem'");
    target.receiverItem = finder.castView(view, R.id.receiver_item, "field 'receiverItem'");
    view = finder.findRequiredView(source, R.id.phone_item, "field 'phoneItem'");
    target.phoneItem = finder.castView(view, R.id.phone_item, "field 'phoneItem'");
    view = finder.findRequiredView(source, R.id.receiver_address_item, "field 'receiverAddressItem'");
    target.receiverAddressItem = finder.castView(view, R.id.receiver_address_item, "field 'receiverAddressItem'");
    view = finder.findRequiredView(source, R.id.order_num_item, "field 'orderNumItem'");
    target.orderNumItem = finder.castView(view, R.id.order_num_item, "field 'orderNumItem'");
    view = finder.findRequiredView(source, R.id.expressNumber_item, "field 'expressNumberItem'");
    target.expressNumberItem = finder.castView(view, R.id.expressNumber_item, "field 'expressNumberItem'");
  }

  /**
   * Every field that inject sets is cleared here, including confirmBtn, but the click listener
   * stays attached to the view itself.
   */
  @Override public void reset(T target) {
    target.receiverRight = null;
    target.phoneRight = null;
    target.receiverAddressRight = null;
    target.supportAmountRight = null;
    target.supportNumRight = null;
    target.rewardContentRight = null;
    target.orderNumRight = null;
    target.orderTimeRight = null;
    target.expressNumber = null;
    target.confirmBtn = null;
    target.expressNumRight = null;
    target.expressNumContainer = null;
    target.receiverItem = null;
    target.phoneItem = null;
    target.receiverAddressItem = null;
    target.orderNumItem = null;
    target.expressNumberItem = null;
  }
}
