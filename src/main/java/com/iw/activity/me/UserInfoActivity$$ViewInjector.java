/*
 * Binds UserInfoActivity's twenty views through ButterKnife's Finder and clears them again. inject
 * looks up each id in source, fails on a missing id, casts the view to its field's type and stores
 * it on the target. For the nick, age, email, location, myzone, major and enrollment rows it also
 * attaches a DebouncingOnClickListener that calls the matching activity method. reset sets the
 * same twenty fields back to null. inject must run after the layout holding all these ids exists,
 * and reset undoes only the field assignments.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

/**
 * The type parameter is T extends UserInfoActivity, so this binder also serves subclasses. It
 * writes the target's fields directly, so those fields must not be private.
 */
public class UserInfoActivity$$ViewInjector<T extends UserInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Views are bound in pairs: first each row container, then the TextView that shows its value.
   * Every lookup uses the same finder and source, so source must be a hierarchy holding all twenty
   * ids, or the first missing one throws.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its own lookup,
    // before the variable is overwritten, so moving a setOnClickListener call would attach it to
    // the next view instead.
    View view;
    // The quoted text only names the field in the error raised when the id is absent. castView
    // gets the id again plus a field-only description, which is used if the cast fails.
    view = finder.findRequiredView(source, R.id.account_item, "field 'accountItem'");
    target.accountItem = finder.castView(view, R.id.account_item, "field 'accountItem'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_account, "field 'viewUserinfoItemRightAccount'");
    target.viewUserinfoItemRightAccount = finder.castView(view, R.id.view_userinfo_item_right_account, "field 'viewUserinfoItemRightAccount'");
    view = finder.findRequiredView(source, R.id.nick_item, "field 'nickItem' and method 'nickItemClick'");
    target.nickItem = finder.castView(view, R.id.nick_item, "field 'nickItem'");
    // The anonymous listener captures target, which is declared final for this reason. It forwards
    // each tap to the activity method with no arguments and ignores the View it receives.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.nickItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_nick, "field 'viewUserinfoItemRightNick'");
    target.viewUserinfoItemRightNick = finder.castView(view, R.id.view_userinfo_item_right_nick, "field 'viewUserinfoItemRightNick'");
    // The sex, account and school rows get a field but no listener, so this binder gives taps on
    // them no effect.
    view = finder.findRequiredView(source, R.id.sex_item, "field 'sexItem'");
    target.sexItem = finder.castView(view, R.id.sex_item, "field 'sexItem'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_sex, "field 'viewUserinfoItemRightSex'");
    target.viewUserinfoItemRightSex = finder.castView(view, R.id.view_userinfo_item_right_sex, "field 'viewUserinfoItemRightSex'");
    view = finder.findRequiredView(source, R.id.age_item, "field 'ageItem' and method 'ageItemClick'");
    target.ageItem = finder.castView(view, R.id.age_item, "field 'ageItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.ageItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_age, "field 'viewUserinfoItemRightAge'");
    target.viewUserinfoItemRightAge = finder.castView(view, R.id.view_userinfo_item_right_age, "field 'viewUserinfoItemRightAge'");
    view = finder.findRequiredView(source, R.id.email_item, "field 'emailItem' and method 'emailItemClick'");
    target.emailItem = finder.castView(view, R.id.email_item, "field 'emailItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.emailItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_email, "field 'viewUserinfoItemRightEmail'");
    target.viewUserinfoItemRightEmail = finder.castView(view, R.id.view_userinfo_item_right_email, "field 'viewUserinfoItemRightEmail'");
    view = finder.findRequiredView(source, R.id.location_item, "field 'locationItem' and method 'locationItemClick'");
    target.locationItem = finder.castView(view, R.id.location_item, "field 'locationItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.locationItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_location, "field 'viewUserinfoItemRightLocation'");
    target.viewUserinfoItemRightLocation = finder.castView(view, R.id.view_userinfo_item_right_location, "field 'viewUserinfoItemRightLocation'");
    view = finder.findRequiredView(source, R.id.myzone_item, "field 'myzoneItem' and method 'myzoneItemClick'");
    target.myzoneItem = finder.castView(view, R.id.myzone_item, "field 'myzoneItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.myzoneItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_myzone, "field 'viewUserinfoItemRightMyzone'");
    target.viewUserinfoItemRightMyzone = finder.castView(view, R.id.view_userinfo_item_right_myzone, "field 'viewUserinfoItemRightMyzone'");
    view = finder.findRequiredView(source, R.id.school_item, "field 'schoolItem'");
    target.schoolItem = finder.castView(view, R.id.school_item, "field 'schoolItem'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_school, "field 'viewUserinfoItemRightSchool'");
    target.viewUserinfoItemRightSchool = finder.castView(view, R.id.view_userinfo_item_right_school, "field 'viewUserinfoItemRightSchool'");
    view = finder.findRequiredView(source, R.id.major_item, "field 'majorItem' and method 'majorItemClick'");
    target.majorItem = finder.castView(view, R.id.major_item, "field 'majorItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.majorItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_major, "field 'viewUserinfoItemRightMajor'");
    target.viewUserinfoItemRightMajor = finder.castView(view, R.id.view_userinfo_item_right_major, "field 'viewUserinfoItemRightMajor'");
    view = finder.findRequiredView(source, R.id.enrollment_item, "field 'enrollmentItem' and method 'enrollmentItemClick'");
    target.enrollmentItem = finder.castView(view, R.id.enrollment_item, "field 'enrollmentItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.enrollmentItemClick();
        }
      });
    // The enrollment value label has a longer id, time_of_enrollment, than its row does. It is the
    // last view bound, and enrollmentItemClick writes the picked year into it.
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_time_of_enrollment, "field 'viewUserinfoItemRightTimeOfEnrollment'");
    target.viewUserinfoItemRightTimeOfEnrollment = finder.castView(view, R.id.view_userinfo_item_right_time_of_enrollment, "field 'viewUserinfoItemRightTimeOfEnrollment'");
  }

  /**
   * Clears all twenty fields in the order inject set them, so the activity no longer refers to
   * those views. The click listeners attached to the views are not removed here.
   */
  @Override public void reset(T target) {
    target.accountItem = null;
    target.viewUserinfoItemRightAccount = null;
    target.nickItem = null;
    target.viewUserinfoItemRightNick = null;
    target.sexItem = null;
    target.viewUserinfoItemRightSex = null;
    target.ageItem = null;
    target.viewUserinfoItemRightAge = null;
    target.emailItem = null;
    target.viewUserinfoItemRightEmail = null;
    target.locationItem = null;
    target.viewUserinfoItemRightLocation = null;
    target.myzoneItem = null;
    target.viewUserinfoItemRightMyzone = null;
    target.schoolItem = null;
    target.viewUserinfoItemRightSchool = null;
    target.majorItem = null;
    target.viewUserinfoItemRightMajor = null;
    target.enrollmentItem = null;
    target.viewUserinfoItemRightTimeOfEnrollment = null;
  }
}
