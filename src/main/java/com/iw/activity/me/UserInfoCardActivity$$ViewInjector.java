/*
 * Binds the user card screen's eight view fields by resource id and wires three of them to click
 * handlers, then clears those fields on reset. inject looks up each view through the finder, which
 * fails with the given description if the id is missing from the layout, and casts it into the
 * matching field. For the head picture, follow and chat views it also attaches a listener that
 * calls the target's handler method. reset nulls the same fields so the views can be released.
 */
package com.iw.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.round_imageview.RoundedImageView;

public class UserInfoCardActivity$$ViewInjector<T extends UserInfoCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic' and method 'headpicClick'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap calls headpicClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headpicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_school, "field 'viewUserinfoItemRightSchool'");
    target.viewUserinfoItemRightSchool = finder.castView(view, R.id.view_userinfo_item_right_school, "field 'viewUserinfoItemRightSchool'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_major, "field 'viewUserinfoItemRightMajor'");
    target.viewUserinfoItemRightMajor = finder.castView(view, R.id.view_userinfo_item_right_major, "field 'viewUserinfoItemRightMajor'");
    view = finder.findRequiredView(source, R.id.view_userinfo_item_right_time_of_enrollment, "field 'viewUserinfoItemRightTimeOfEnrollment'");
    target.viewUserinfoItemRightTimeOfEnrollment = finder.castView(view, R.id.view_userinfo_item_right_time_of_enrollment, "field 'viewUserinfoItemRightTimeOfEnrollment'");
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'followBtnClick'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn' and method 'chatBtnClick'");
    target.chatBtn = finder.castView(view, R.id.chat_btn, "field 'chatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chatBtnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.nick = null;
    target.sex = null;
    target.viewUserinfoItemRightSchool = null;
    target.viewUserinfoItemRightMajor = null;
    target.viewUserinfoItemRightTimeOfEnrollment = null;
    target.followBtn = null;
    target.chatBtn = null;
  }
}
