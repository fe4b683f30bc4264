/*
 * Keeps an ICheckUpdateView, but checkUpdate has an empty body, so calling it does nothing and the
 * view is never used.
 */
package com.iw.mvp.presenter;

import com.iw.mvp.view_interface.ICheckUpdateView;

@Deprecated
public class CheckUpdatePresenter {

    private ICheckUpdateView viewIf;

    public CheckUpdatePresenter(ICheckUpdateView viewIf) {
        this.viewIf = viewIf;
    }

    public void checkUpdate() {
    }

}
