/*
 * Binds the views of AddReceiverInfoActivity to its fields and wires its click handlers. inject
 * looks up each required view by id in source, casts it to the field's type and stores it on
 * target. For privonce, city and the two confirm buttons it also installs a listener that calls
 * the matching target method. reset sets every field that inject assigned back to null, so the
 * activity no longer holds those views.
 */
package com.iw.activity.crowdfunding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iw.app.R;

public class AddReceiverInfoActivity$$ViewInjector<T extends AddReceiverInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found in source, so
    // every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.privonce, "field 'privonce' and method 'provinceClick'");
    target.privonce = finder.castView(view, R.id.privonce, "field 'privonce'");
    // DebouncingOnClickListener swallows clicks that arrive in quick succession, so a double tap
    // on privonce opens one province dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.provinceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.city, "field 'city' and method 'cityClick'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // Both confirm buttons are bound here, but onCreate hides one of them depending on the mode,
    // so only the add path or only the edit path can be tapped.
    view = finder.findRequiredView(source, R.id.confrim_btn_add, "field 'confrimBtnAdd' and method 'confirmAddClick'");
    target.confrimBtnAdd = finder.castView(view, R.id.confrim_btn_add, "field 'confrimBtnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.confirmAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confrim_btn_edit, "field 'confrimBtnEdit' and method 'confirmEditClick'");
    target.confrimBtnEdit = finder.castView(view, R.id.confrim_btn_edit, "field 'confrimBtnEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.confirmEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.province_item, "field 'provinceItem'");
    target.provinceItem = finder.castView(view, R.id.province_item, "field 'provinceItem'");
    view = finder.findRequiredView(source, R.id.city_item, "field 'cityItem'");
    target.cityItem = finder.castView(view, R.id.city_item, "field 'cityItem'");
    view = finder.findRequiredView(source, R.id.province_bottom_line, "field 'provinceBottomLine'");
    // The bottom lines are plain View fields, so the found view is stored without a cast.
    target.provinceBottomLine = view;
    view = finder.findRequiredView(source, R.id.city_bottom_line, "field 'cityBottomLine'");
    target.cityBottomLine = view;
  }

  /**
   * Clears the same eleven fields that inject assigned; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.phone = null;
    target.privonce = null;
    target.city = null;
    target.address = null;
    target.confrimBtnAdd = null;
    target.confrimBtnEdit = null;
    target.provinceItem = null;
    target.cityItem = null;
    target.provinceBottomLine = null;
    target.cityBottomLine = null;
  }
}
