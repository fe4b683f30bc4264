/*
 * Binds the activity's pull-to-refresh list field to the view with id contentView on inject,
 * naming that field if the view is missing, and clears it on reset.
 */
package com.iw.activity.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.iw.app.R;

public class ImageTextListActivity$$ViewInjector<T extends com.iw.activity.discovery.ImageTextListActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contentView, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = finder.castView(view, R.id.contentView, "field 'pullToRefreshListView'");
    }

    @Override
    public void reset(T target) {
        // After reset the field is null until the next inject.
        target.pullToRefreshListView = null;
    }
}
