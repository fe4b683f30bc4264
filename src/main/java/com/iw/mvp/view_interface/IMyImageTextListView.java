/*
 * Adds a delete-result flag to MvpLceView, paired with the list position it concerns.
 */
package com.iw.mvp.view_interface;

public interface IMyImageTextListView extends MvpLceView {
    void deleteResult(boolean result,int position);
}
