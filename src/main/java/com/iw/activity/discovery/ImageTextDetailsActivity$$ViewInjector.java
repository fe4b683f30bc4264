/*
 * Binds the activity's list, like button and comment button by id. Clicks on the two buttons are
 * routed to likeBtnClick and commentBtnClick through debouncing listeners, and reset drops all
 * three field references.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

// Generated code from Butter Knife. Do not modify!
public class ImageTextDetailsActivity$$ViewInjector<T extends ImageTextDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous click listeners below can call back into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'likeBtnClick'");
    target.likeBtn = finder.castView(view, R.id.like_btn, "field 'likeBtn'");
    // The debouncing listener ignores further clicks until the previous one has been handled, so a
    // quick double tap calls likeBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.likeBtnClick();
      }
    });
    // One lookup serves both the field binding and the click method, as for the like button.
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'commentBtnClick'");
    target.commentBtn = finder.castView(view, R.id.comment_btn, "field 'commentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.commentBtnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.pullToRefreshListView = null;
    target.likeBtn = null;
    target.commentBtn = null;
  }
}
