/*
 * Callbacks for the start, success and failure of a resetHeadpic operation.
 */
package com.iw.mvp.view_interface;

public interface IMeView {
    void startResetHeadpic();

    void resetHeadpicSuccess();

    void resetHeadpicFailure();
}
