/*
 * Extends MvpLceView only, giving IMyCreateCfList views a distinct type.
 */
package com.iw.mvp.view_interface;

public interface IMyCreateCfListView extends MvpLceView {
}
