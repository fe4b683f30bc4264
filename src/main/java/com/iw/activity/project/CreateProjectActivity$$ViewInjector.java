/*
 * Binds the activity's pager field: inject finds the view with id viewpager in the source, casts
 * it to the field's type and stores it in the target, and reset clears that reference.
 */
package com.iw.activity.project;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;
import com.iw.widget.MyViewPager;

public class CreateProjectActivity$$ViewInjector<T extends CreateProjectActivity> implements ButterKnife.Injector<T> {

@Override
public void inject(ButterKnife.Finder finder, T target, Object source) {
  View view;
  view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
  target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
}

@Override
public void reset(T target) {
  target.viewpager = null;
}
}
