/*
 * Wires the create-column form into a CreateColumnActivity. inject finds each required view by id,
 * stores it in the matching field, and attaches click handlers to three of them: the image calls
 * chooseImage, the third text field calls selectTag and the button calls btnClick. reset nulls all
 * five fields but leaves the click listeners on the views.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

public class CreateColumnActivity$$ViewInjector<T extends CreateColumnActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1' and method 'chooseImage'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    // DebouncingOnClickListener filters repeated taps that arrive in quick succession, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImage();
      }
    });
    view = finder.findRequiredView(source, R.id.editText1, "field 'editText1'");
    target.editText1 = finder.castView(view, R.id.editText1, "field 'editText1'");
    view = finder.findRequiredView(source, R.id.editText2, "field 'editText2'");
    target.editText2 = finder.castView(view, R.id.editText2, "field 'editText2'");
    view = finder.findRequiredView(source, R.id.editText3, "field 'editText3' and method 'selectTag'");
    target.editText3 = finder.castView(view, R.id.editText3, "field 'editText3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTag();
      }
    });
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'btnClick'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.imageView1 = null;
    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.button1 = null;
  }
}
