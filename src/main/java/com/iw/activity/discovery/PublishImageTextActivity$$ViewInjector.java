/*
 * Binds the publish screen's views to the activity's fields by resource ID, and routes clicks on
 * the image-pick and emoji buttons to the activity's handler methods. inject looks the views up in
 * source, so it has to run after the content view is set. reset clears every bound field, so the
 * activity holds no views once it is unbound.
 */
package com.iw.activity.discovery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PublishImageTextActivity$$ViewInjector<T extends com.iw.activity.discovery.PublishImageTextActivity> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails with the quoted description if the ID is absent from source. A
   * layout missing any of these seven views therefore stops injection at that point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.pick_image, "field 'pickImage' and method 'pickImageClick'");
    target.pickImage = finder.castView(view, R.id.pick_image, "field 'pickImage'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap leads to one
    // pickImageClick call rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'emojiClick'");
    target.emoji = finder.castView(view, R.id.emoji, "field 'emoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.emojiClick();
        }
      });
    view = finder.findRequiredView(source, R.id.chat_face_container, "field 'chat_face_container'");
    target.chat_face_container = finder.castView(view, R.id.chat_face_container, "field 'chat_face_container'");
    // The dots container and the face pager go into fields whose names differ from their IDs:
    // face_dots_container into mDotsLayout and face_viewpager into emojiViewpager.
    view = finder.findRequiredView(source, R.id.face_dots_container, "field 'mDotsLayout'");
    target.mDotsLayout = finder.castView(view, R.id.face_dots_container, "field 'mDotsLayout'");
    view = finder.findRequiredView(source, R.id.face_viewpager, "field 'emojiViewpager'");
    target.emojiViewpager = finder.castView(view, R.id.face_viewpager, "field 'emojiViewpager'");
  }

  @Override public void reset(T target) {
    target.edittext = null;
    target.gridview = null;
    target.pickImage = null;
    target.emoji = null;
    target.chat_face_container = null;
    target.mDotsLayout = null;
    target.emojiViewpager = null;
  }
}
