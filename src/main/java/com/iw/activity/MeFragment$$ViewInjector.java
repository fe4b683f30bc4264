/*
 * Binds MeFragment's views and click handlers through ButterKnife's Finder, and later unbinds
 * them. inject looks up each view id, casts the five held widgets and stores them in the target's
 * fields, and puts a debouncing click listener on each clickable view that calls the matching
 * fragment method. reset clears only those five fields and is meant to follow inject on the same
 * target; MeFragment calls the two from onCreateView and onDestroyView.
 */
package com.iw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.round_imageview.RoundedImageView;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so every
    // id listed here must exist in the layout. The description names both the field and the
    // handler bound to that view.
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic' and method 'headpicClick'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headpicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.major, "field 'major'");
    target.major = finder.castView(view, R.id.major, "field 'major'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    // The qrcode field is bound to the view whose id is right, so this lookup and the cast below
    // must keep the id and the field name paired.
    view = finder.findRequiredView(source, R.id.right, "field 'qrcode' and method 'qrcodeClick'");
    target.qrcode = finder.castView(view, R.id.right, "field 'qrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qrcodeClick();
      }
    });
    // From here on the views are only given click listeners and never stored, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.userInfoBtn, "method 'onClickHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHead();
      }
    });
    view = finder.findRequiredView(source, R.id.imageTextBtn, "method 'imageTextBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageTextBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.voteBtn, "method 'voteBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.voteBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_me_myclumn, "method 'onClickMyClumn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMyClumn();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_me_myaccount, "method 'onClickMyAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMyAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_me_crowdfunding, "method 'onClickCrowdfunding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCrowdfunding();
      }
    });
  }

  /**
   * Nulls only the stored view references; the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.nick = null;
    target.major = null;
    target.progressBar = null;
    target.qrcode = null;
  }
}
