/*
 * Extends MvpLceView without additions, a distinct type for IMyIOList views.
 */
package com.iw.mvp.view_interface;

public interface IMyIOListView extends MvpLceView {
}
