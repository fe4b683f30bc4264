/*
 * Connects SettingActivity's widget fields to the views found in source by their resource ids, and
 * routes clicks on seven of those views to the activity's handler methods; reset drops the field
 * references again. Each binding finds the view, casts it into its field, and then attaches a
 * listener that calls the handler on the captured target. Because of this, inject must run after a
 * layout that holds all eight ids is in place.
 */
package com.iw.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

/**
 * The type parameter lets the same binder serve SettingActivity or any subclass, writing directly
 * into its package-visible fields.
 */
public class SettingActivity$$ViewInjector<T extends SettingActivity> implements Injector<T> {

  /**
   * findRequiredView fails with an error naming the field and method from the description string
   * when an id is absent, so every id below must exist in the layout. castView fails the same way
   * when the view's type does not fit the field.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_setting_item_sound, "field 'viewSettingItemSound' and method 'soundClick'");
    target.viewSettingItemSound = finder.castView(view, R.id.view_setting_item_sound, "field 'viewSettingItemSound'");
    // DebouncingOnClickListener drops a click that follows too quickly after an earlier one, so
    // one tap reaches soundClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.soundClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_setting_item_vibrate, "field 'viewSettingItemVibrate' and method 'vibrateClick'");
    target.viewSettingItemVibrate = finder.castView(view, R.id.view_setting_item_vibrate, "field 'viewSettingItemVibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.vibrateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_setting_item_aboutiw_container, "field 'viewSettingItemAboutiwContainer' and method 'aboutiwClick'");
    target.viewSettingItemAboutiwContainer = finder.castView(view, R.id.view_setting_item_aboutiw_container, "field 'viewSettingItemAboutiwContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutiwClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_setting_item_update_container, "field 'view_setting_item_update_container' and method 'updateClick'");
    target.view_setting_item_update_container = finder.castView(view, R.id.view_setting_item_update_container, "field 'view_setting_item_update_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateClick();
      }
    });
    // The version-number text is only bound as a field and gets no click listener of its own.
    view = finder.findRequiredView(source, R.id.view_setting_item_update_version_number, "field 'view_setting_item_update_version_number'");
    target.view_setting_item_update_version_number = finder.castView(view, R.id.view_setting_item_update_version_number, "field 'view_setting_item_update_version_number'");
    view = finder.findRequiredView(source, R.id.view_setting_item_feedback_container, "field 'viewSettingItemFeedbackContainer' and method 'feedbackClick'");
    target.viewSettingItemFeedbackContainer = finder.castView(view, R.id.view_setting_item_feedback_container, "field 'viewSettingItemFeedbackContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_setting_item_logout_container, "field 'viewSettingItemLogoutContainer' and method 'logoutClick'");
    target.viewSettingItemLogoutContainer = finder.castView(view, R.id.view_setting_item_logout_container, "field 'viewSettingItemLogoutContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logoutClick();
      }
    });
    // This view is found by the id view_setting_item_user_agreement but stored in the field whose
    // name ends in _container.
    view = finder.findRequiredView(source, R.id.view_setting_item_user_agreement, "field 'view_setting_item_user_agreement_container' and method 'userAgreementClick'");
    target.view_setting_item_user_agreement_container = finder.castView(view, R.id.view_setting_item_user_agreement, "field 'view_setting_item_user_agreement_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userAgreementClick();
      }
    });
  }

  /**
   * Nulls each of the eight view fields set in inject; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.viewSettingItemSound = null;
    target.viewSettingItemVibrate = null;
    target.viewSettingItemAboutiwContainer = null;
    target.view_setting_item_update_container = null;
    target.view_setting_item_update_version_number = null;
    target.viewSettingItemFeedbackContainer = null;
    target.viewSettingItemLogoutContainer = null;
    target.view_setting_item_user_agreement_container = null;
  }
}
