/*
 * Binds the views of the column detail screen to the activity's fields and wires four of them to
 * click handlers on the activity, looking each one up by resource id through ButterKnife's Finder.
 * inject must run after the layout is in place, because every lookup is required. reset clears the
 * same fields, so the activity stops holding its views. The fields set here must match the
 * activity's @InjectView fields by name, and castView must be able to cast each view to its
 * field's type.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

/**
 * The type parameter lets one injector serve the activity or any subclass, since it only touches
 * fields and handler methods declared on the activity itself.
 */
public class ColumnDetailActiity$$ViewInjector<T extends com.iw.activity.discovery.ColumnDetailActiity> implements ButterKnife.Injector<T> {

  /**
   * Each step looks up one view in source, casts it to the target field's type and stores it. The
   * string argument names the field, and the handler where there is one, so a missing view or a
   * wrong type fails with a message saying which binding broke. The single local view is reused so
   * a listener can be attached right after its own lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic' and method 'headpicClick'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    // Clicks go through ButterKnife's debouncing listener, which drops a repeated click arriving
    // before the first has been handled, and then call the activity's handler. The clicked view
    // passed in is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headpicClick();
        }
      });
    view = finder.findRequiredView(source, R.id.column_owner_qrcode, "field 'columnOwnerQrcode' and method 'columnOwnerQrcodeClick'");
    target.columnOwnerQrcode = finder.castView(view, R.id.column_owner_qrcode, "field 'columnOwnerQrcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.columnOwnerQrcodeClick();
        }
      });
    // The views from here on get no listener at bind time; the activity attaches listeners to
    // partnerItem, permissionItem and isPushBtn itself once the detail has loaded.
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.university, "field 'university'");
    target.university = finder.castView(view, R.id.university, "field 'university'");
    view = finder.findRequiredView(source, R.id.userInfoBtn, "field 'userInfoBtn'");
    target.userInfoBtn = finder.castView(view, R.id.userInfoBtn, "field 'userInfoBtn'");
    view = finder.findRequiredView(source, R.id.main_title_item_right, "field 'mainTitleItemRight'");
    target.mainTitleItemRight = finder.castView(view, R.id.main_title_item_right, "field 'mainTitleItemRight'");
    view = finder.findRequiredView(source, R.id.main_title_item, "field 'mainTitleItem'");
    target.mainTitleItem = finder.castView(view, R.id.main_title_item, "field 'mainTitleItem'");
    view = finder.findRequiredView(source, R.id.sub_title_item_right, "field 'subTitleItemRight'");
    target.subTitleItemRight = finder.castView(view, R.id.sub_title_item_right, "field 'subTitleItemRight'");
    view = finder.findRequiredView(source, R.id.sub_title_item, "field 'subTitleItem'");
    target.subTitleItem = finder.castView(view, R.id.sub_title_item, "field 'subTitleItem'");
    view = finder.findRequiredView(source, R.id.tag_item_right, "field 'tagItemRight'");
    target.tagItemRight = finder.castView(view, R.id.tag_item_right, "field 'tagItemRight'");
    view = finder.findRequiredView(source, R.id.tag_item, "field 'tagItem'");
    target.tagItem = finder.castView(view, R.id.tag_item, "field 'tagItem'");
    view = finder.findRequiredView(source, R.id.partner_headpic1, "field 'partnerHeadpic1'");
    target.partnerHeadpic1 = finder.castView(view, R.id.partner_headpic1, "field 'partnerHeadpic1'");
    view = finder.findRequiredView(source, R.id.partner_headpic2, "field 'partnerHeadpic2'");
    target.partnerHeadpic2 = finder.castView(view, R.id.partner_headpic2, "field 'partnerHeadpic2'");
    view = finder.findRequiredView(source, R.id.partner_headpic3, "field 'partnerHeadpic3'");
    target.partnerHeadpic3 = finder.castView(view, R.id.partner_headpic3, "field 'partnerHeadpic3'");
    view = finder.findRequiredView(source, R.id.partner_headpic4, "field 'partnerHeadpic4'");
    target.partnerHeadpic4 = finder.castView(view, R.id.partner_headpic4, "field 'partnerHeadpic4'");
    view = finder.findRequiredView(source, R.id.partner_item, "field 'partnerItem'");
    target.partnerItem = finder.castView(view, R.id.partner_item, "field 'partnerItem'");
    view = finder.findRequiredView(source, R.id.hot_item_right, "field 'hotItemRight'");
    target.hotItemRight = finder.castView(view, R.id.hot_item_right, "field 'hotItemRight'");
    view = finder.findRequiredView(source, R.id.hot_item, "field 'hotItem'");
    target.hotItem = finder.castView(view, R.id.hot_item, "field 'hotItem'");
    view = finder.findRequiredView(source, R.id.permission_item_right, "field 'permissionItemRight'");
    target.permissionItemRight = finder.castView(view, R.id.permission_item_right, "field 'permissionItemRight'");
    view = finder.findRequiredView(source, R.id.permission_item, "field 'permissionItem'");
    target.permissionItem = finder.castView(view, R.id.permission_item, "field 'permissionItem'");
    view = finder.findRequiredView(source, R.id.qrcode_item_right, "field 'qrcodeItemRight'");
    target.qrcodeItemRight = finder.castView(view, R.id.qrcode_item_right, "field 'qrcodeItemRight'");
    view = finder.findRequiredView(source, R.id.qrcode_item, "field 'qrcodeItem' and method 'qrcodeItemClick'");
    target.qrcodeItem = finder.castView(view, R.id.qrcode_item, "field 'qrcodeItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.qrcodeItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'followClick'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.followClick();
        }
      });
    // The layout id and field name differ here: the view with id ispush_item_right is stored in
    // isPushBtn.
    view = finder.findRequiredView(source, R.id.ispush_item_right, "field 'isPushBtn'");
    target.isPushBtn = finder.castView(view, R.id.ispush_item_right, "field 'isPushBtn'");
  }

  /**
   * Nulls the same twenty-four fields that inject sets, so the activity no longer references its
   * views after unbinding. Listeners already attached to those views are not removed.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.columnOwnerQrcode = null;
    target.nick = null;
    target.university = null;
    target.userInfoBtn = null;
    target.mainTitleItemRight = null;
    target.mainTitleItem = null;
    target.subTitleItemRight = null;
    target.subTitleItem = null;
    target.tagItemRight = null;
    target.tagItem = null;
    target.partnerHeadpic1 = null;
    target.partnerHeadpic2 = null;
    target.partnerHeadpic3 = null;
    target.partnerHeadpic4 = null;
    target.partnerItem = null;
    target.hotItemRight = null;
    target.hotItem = null;
    target.permissionItemRight = null;
    target.permissionItem = null;
    target.qrcodeItemRight = null;
    target.qrcodeItem = null;
    target.followBtn = null;
    target.isPushBtn = null;
  }
}
