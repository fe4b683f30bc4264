/*
 * Binds TestActivity's views once its layout exists. inject looks up each id in the source through
 * the ButterKnife finder and stores four views into the activity's package-visible fields. It then
 * attaches debouncing click listeners that forward to the activity's no-argument handler methods.
 * One local view variable is reused for every lookup, so each field assignment and listener
 * registration must come right after its own findRequiredView call. button4 is the only view that
 * is both stored and given a listener, and reset undoes only the field assignments.
 */
package com.iw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class TestActivity$$ViewInjector<T extends TestActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a source lacking any of these ids makes injection fail
   * right away instead of leaving a null field. The quoted text names the field or method for that
   * failure message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_progress_bar, "field 'numberProgressbar'");
    // castView converts the found view to the field's type, NumberProgressBar here, and reports a
    // mismatched widget with the same description.
    target.numberProgressbar = finder.castView(view, R.id.number_progress_bar, "field 'numberProgressbar'");
    view = finder.findRequiredView(source, R.id.button4, "field 'btn4' and method 'pickViewClick'");
    target.btn4 = finder.castView(view, R.id.button4, "field 'btn4'");
    // The listener goes on the same button4 view just stored in btn4. Each listener closes over
    // target, which is why target is declared final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // doClick drops the clicked view argument and calls the handler with no arguments.
        @Override public void doClick(
          android.view.View view
        ) {
          target.pickViewClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
    // From here on, views are looked up only to carry a listener. No field keeps them, so their
    // descriptions mention only a method.
    view = finder.findRequiredView(source, R.id.button1, "method 'voteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.voteClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button2, "method 'imageTextClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.imageTextClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button3, "method 'publishImageTextClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.publishImageTextClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button5, "method 'appMsgClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.appMsgClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button6, "method 'SMSClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.SMSClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button7, "method 'registerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.registerClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button8, "method 'register2Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.register2Click(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button9, "method 'loginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.loginClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button10, "method 'localDbClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.localDbClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button11, "method 'publishVoteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.publishVoteClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button12, "method 'qrCodeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.qrCodeClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.button13, "method 'provinceCityClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.provinceCityClick(
          );
        }
      });
    // dialog1 and share get the same treatment as the numbered buttons; only their ids differ.
    view = finder.findRequiredView(source, R.id.dialog1, "method 'dialog1Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.dialog1Click(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share, "method 'shareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.shareClick(
          );
        }
      });
  }

  /**
   * Clears only the four view fields. The click listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.numberProgressbar = null;
    target.btn4 = null;
    target.imageView = null;
    target.progressLayout = null;
  }
}
