/*
 * Binds five views of the second creation step to the fragment's fields and attaches click
 * handlers to three of them: the image picker, the finish button and the delete control. reset
 * nulls all five fields.
 */
package com.iw.activity.project;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

public class CreateProjectFragmentStep2$$ViewInjector<T extends CreateProjectFragmentStep2> implements ButterKnife.Injector<T> {

@Override
public void inject(ButterKnife.Finder finder, final T target, Object source) {
  View view;
  // The introduction and detail fields get only a field reference and no click listener.
  view = finder.findRequiredView(source, R.id.introduction_et, "field 'introductionEt'");
  target.introductionEt = finder.castView(view, R.id.introduction_et, "field 'introductionEt'");
  view = finder.findRequiredView(source, R.id.detail_et, "field 'detailEt'");
  target.detailEt = finder.castView(view, R.id.detail_et, "field 'detailEt'");
  view = finder.findRequiredView(source, R.id.pickImage, "field 'pickImage' and method 'pickImageClick'");
  target.pickImage = finder.castView(view, R.id.pickImage, "field 'pickImage'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.pickImageClick();
      }
    });
  view = finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'finishClick'");
  target.finishBtn = finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.finishClick();
      }
    });
  // The delete control goes through the same required lookup, so the layout must contain it even
  // while it is hidden with GONE.
  view = finder.findRequiredView(source, R.id.delete_picked, "field 'deletePicked' and method 'deletePickedClick'");
  target.deletePicked = finder.castView(view, R.id.delete_picked, "field 'deletePicked'");
  // Debounced like the other handlers, so a double tap resets the picked image only once.
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.deletePickedClick();
      }
    });
}

@Override
public void reset(T target) {
  target.introductionEt = null;
  target.detailEt = null;
  target.pickImage = null;
  target.finishBtn = null;
  target.deletePicked = null;
}
}
