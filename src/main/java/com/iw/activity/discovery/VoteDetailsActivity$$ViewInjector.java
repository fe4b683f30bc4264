/*
 * Binds the vote-details screen's views to the fields of a VoteDetailsActivity and later releases
 * them. inject looks up each view by id in the given source, casts it to its field's type and
 * stores it on the target. For the avatar and the participant count it also attaches a click
 * listener that calls the target's handler method. reset clears every field that inject set.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.round_imageview.RoundedImageView;

public class VoteDetailsActivity$$ViewInjector<T extends com.iw.activity.discovery.VoteDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs through the views in a fixed order, each with the same two steps: find the required view
   * by id, then cast it into the target field. Any missing id stops injection with an exception,
   * so the fields set before it stay filled and the later ones stay null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the library's error message if the view is missing or has
    // the wrong type. It names both the field and the click method bound to this id.
    view = finder.findRequiredView(source, R.id.headpic, "field 'headpic' and method 'headpicClick'");
    target.headpic = finder.castView(view, R.id.headpic, "field 'headpic'");
    // The listener must be attached here, while `view` still holds the avatar, because the same
    // local is reassigned on the next lookup. The debouncing base class drops rapid repeated
    // clicks, so the handler is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.headpicClick();
      }
    });
    // These views are only stored, with no listener, so each lookup simply overwrites `view` and
    // moves on.
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.participatorNum, "field 'participatorNum' and method 'participatorNumClick'");
    target.participatorNum = finder.castView(view, R.id.participatorNum, "field 'participatorNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.participatorNumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The four option rows repeat the same pattern: progress bar, title, percent label and the row
    // container. Suffix n in the field names matches index n-1 in the vote's option list.
    view = finder.findRequiredView(source, R.id.number_progress_bar1, "field 'numberProgressBar1'");
    target.numberProgressBar1 = finder.castView(view, R.id.number_progress_bar1, "field 'numberProgressBar1'");
    view = finder.findRequiredView(source, R.id.option_title1, "field 'optionTitle1'");
    target.optionTitle1 = finder.castView(view, R.id.option_title1, "field 'optionTitle1'");
    view = finder.findRequiredView(source, R.id.option_percent1, "field 'optionPercent1'");
    target.optionPercent1 = finder.castView(view, R.id.option_percent1, "field 'optionPercent1'");
    view = finder.findRequiredView(source, R.id.option_item_contianer1, "field 'optionItemContainer1'");
    target.optionItemContainer1 = finder.castView(view, R.id.option_item_contianer1, "field 'optionItemContainer1'");
    view = finder.findRequiredView(source, R.id.number_progress_bar2, "field 'numberProgressBar2'");
    target.numberProgressBar2 = finder.castView(view, R.id.number_progress_bar2, "field 'numberProgressBar2'");
    view = finder.findRequiredView(source, R.id.option_title2, "field 'optionTitle2'");
    target.optionTitle2 = finder.castView(view, R.id.option_title2, "field 'optionTitle2'");
    view = finder.findRequiredView(source, R.id.option_percent2, "field 'optionPercent2'");
    target.optionPercent2 = finder.castView(view, R.id.option_percent2, "field 'optionPercent2'");
    view = finder.findRequiredView(source, R.id.option_item_contianer2, "field 'optionItemContainer2'");
    target.optionItemContainer2 = finder.castView(view, R.id.option_item_contianer2, "field 'optionItemContainer2'");
    view = finder.findRequiredView(source, R.id.number_progress_bar3, "field 'numberProgressBar3'");
    target.numberProgressBar3 = finder.castView(view, R.id.number_progress_bar3, "field 'numberProgressBar3'");
    view = finder.findRequiredView(source, R.id.option_title3, "field 'optionTitle3'");
    target.optionTitle3 = finder.castView(view, R.id.option_title3, "field 'optionTitle3'");
    view = finder.findRequiredView(source, R.id.option_percent3, "field 'optionPercent3'");
    target.optionPercent3 = finder.castView(view, R.id.option_percent3, "field 'optionPercent3'");
    view = finder.findRequiredView(source, R.id.option_item_contianer3, "field 'optionItemContainer3'");
    target.optionItemContainer3 = finder.castView(view, R.id.option_item_contianer3, "field 'optionItemContainer3'");
    view = finder.findRequiredView(source, R.id.number_progress_bar4, "field 'numberProgressBar4'");
    target.numberProgressBar4 = finder.castView(view, R.id.number_progress_bar4, "field 'numberProgressBar4'");
    view = finder.findRequiredView(source, R.id.option_title4, "field 'optionTitle4'");
    target.optionTitle4 = finder.castView(view, R.id.option_title4, "field 'optionTitle4'");
    view = finder.findRequiredView(source, R.id.option_percent4, "field 'optionPercent4'");
    target.optionPercent4 = finder.castView(view, R.id.option_percent4, "field 'optionPercent4'");
    view = finder.findRequiredView(source, R.id.option_item_contianer4, "field 'optionItemContainer4'");
    target.optionItemContainer4 = finder.castView(view, R.id.option_item_contianer4, "field 'optionItemContainer4'");
  }

  /**
   * Nulls every field that inject assigned, so the target no longer holds the inflated views. It
   * does not detach the two click listeners; they stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.headpic = null;
    target.nick = null;
    target.time = null;
    target.participatorNum = null;
    target.content = null;
    target.numberProgressBar1 = null;
    target.optionTitle1 = null;
    target.optionPercent1 = null;
    target.optionItemContainer1 = null;
    target.numberProgressBar2 = null;
    target.optionTitle2 = null;
    target.optionPercent2 = null;
    target.optionItemContainer2 = null;
    target.numberProgressBar3 = null;
    target.optionTitle3 = null;
    target.optionPercent3 = null;
    target.optionItemContainer3 = null;
    target.numberProgressBar4 = null;
    target.optionTitle4 = null;
    target.optionPercent4 = null;
    target.optionItemContainer4 = null;
  }
}
