/*
 * Looks up the three state views under one root, and each show call sets the chosen view visible
 * and the others gone; MvpLceActivity and MvpLceFragment each keep one instance and forward to it.
 */
package com.iw.mvp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iw.app.R;
import com.iw.mvp.view_interface.MvpLceView;

/**
 * The loading, error and content views of an LCE screen (R.id.loadingView, errorView, contentView;
 * each may be missing) and the switching between them. A tap on the error view reloads.
 */
class LceViews {
    private Context context;
    View loadingView;
    View errorView;
    private View contentView;

    /**
     * Must run before any show call, since those read the context and views set here.
     */
    void bind(View root, final MvpLceView lceView) {
        context = root.getContext();
        loadingView = root.findViewById(R.id.loadingView);
        errorView = root.findViewById(R.id.errorView);
        contentView = root.findViewById(R.id.contentView);
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lceView.loadData(false);
                }
            });
        }
    }

    void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            show(loadingView);
        }
    }

    void showContent() {
        show(contentView);
    }

    void showError(String msg, boolean pullToRefresh) {
        if (pullToRefresh) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a TextView error view gets the message; any other kind of view is just made
        // visible.
        if (errorView instanceof TextView) {
            ((TextView) errorView).setText(msg);
        }
        show(errorView);
    }

    private void show(View shown) {
        // Views missing from the layout are skipped; if shown is null, every found view is hidden.
        for (View v : new View[]{loadingView, errorView, contentView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
