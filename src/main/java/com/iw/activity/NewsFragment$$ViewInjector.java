/*
 * Binds the news fragment's views and click handlers. inject finds each required view in the
 * source by resource id, casts it into the target's field and attaches a listener that forwards
 * clicks to the target's handler method. reset sets those fields back to null. The target's fields
 * are only usable between inject and reset. The crowdfunding button gets a listener but no field,
 * so reset has nothing to clear for it.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class NewsFragment$$ViewInjector<T extends NewsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and method, so a view missing from the layout fails with a
    // message saying which binding needed it. Every view here is looked up as required.
    view = finder.findRequiredView(source, R.id.nearbypeople_btn, "field 'nearbypeopleBtn' and method 'nearbypeopleClick'");
    target.nearbypeopleBtn = finder.castView(view, R.id.nearbypeople_btn, "field 'nearbypeopleBtn'");
    // The debouncing listener drops clicks that come right after one it has just handled, so a
    // quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nearbypeopleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.aboutme_btn, "field 'aboutmeBtn' and method 'aboutmeClick'");
    target.aboutmeBtn = finder.castView(view, R.id.aboutme_btn, "field 'aboutmeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutmeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.myfriends_btn, "field 'myfriendsBtn' and method 'myfriendsClick'");
    target.myfriendsBtn = finder.castView(view, R.id.myfriends_btn, "field 'myfriendsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myfriendsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.aboutme_unreadnum, "field 'aboutMeUnreadnum'");
    target.aboutMeUnreadnum = finder.castView(view, R.id.aboutme_unreadnum, "field 'aboutMeUnreadnum'");
    view = finder.findRequiredView(source, R.id.crowdfunding_notify_btn, "method 'crowdfundingNotifyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.crowdfundingNotifyClick();
      }
    });
  }

  /**
   * The click listeners stay attached to the views; only the target's references are cleared.
   */
  @Override public void reset(T target) {
    target.nearbypeopleBtn = null;
    target.aboutmeBtn = null;
    target.myfriendsBtn = null;
    target.scrollView = null;
    target.listView = null;
    target.aboutMeUnreadnum = null;
  }
}
