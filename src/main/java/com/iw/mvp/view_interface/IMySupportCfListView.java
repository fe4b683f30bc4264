/*
 * Marker over MvpLceView for IMySupportCfList views; no extra methods are declared.
 */
package com.iw.mvp.view_interface;

public interface IMySupportCfListView extends MvpLceView {
}
