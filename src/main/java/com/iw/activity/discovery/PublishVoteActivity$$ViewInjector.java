/*
 * Binds the vote screen's question field, four option fields and three controls to the activity's
 * fields by ID. Clicks on the add button, the image thumbnail and the delete label go to addClick,
 * pickImageClick and deletePickedClick. reset nulls all eight bound fields, so the activity keeps
 * no views after unbinding.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PublishVoteActivity$$ViewInjector<T extends com.iw.activity.discovery.PublishVoteActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is cast to the type its target field declares. A layout view of another type fails
   * injection at that field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.options_et1, "field 'optionsEt1'");
    target.optionsEt1 = finder.castView(view, R.id.options_et1, "field 'optionsEt1'");
    view = finder.findRequiredView(source, R.id.options_et2, "field 'optionsEt2'");
    target.optionsEt2 = finder.castView(view, R.id.options_et2, "field 'optionsEt2'");
    view = finder.findRequiredView(source, R.id.options_et3, "field 'optionsEt3'");
    target.optionsEt3 = finder.castView(view, R.id.options_et3, "field 'optionsEt3'");
    view = finder.findRequiredView(source, R.id.options_et4, "field 'optionsEt4'");
    target.optionsEt4 = finder.castView(view, R.id.options_et4, "field 'optionsEt4'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addClick'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addClick();
        }
      });
    // This ID is pickImage in camel case, unlike the snake_case IDs around it; the lookup needs
    // that exact name in the layout.
    view = finder.findRequiredView(source, R.id.pickImage, "field 'pickImage' and method 'pickImageClick'");
    target.pickImage = finder.castView(view, R.id.pickImage, "field 'pickImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickImageClick();
        }
      });
    // Each of the three clickable views gets its own debouncing listener, so rapid repeated taps
    // collapse into one handler call.
    view = finder.findRequiredView(source, R.id.delete_picked, "field 'deletePicked' and method 'deletePickedClick'");
    target.deletePicked = finder.castView(view, R.id.delete_picked, "field 'deletePicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deletePickedClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.edittext = null;
    target.optionsEt1 = null;
    target.optionsEt2 = null;
    target.optionsEt3 = null;
    target.optionsEt4 = null;
    target.addBtn = null;
    target.pickImage = null;
    target.deletePicked = null;
  }
}
