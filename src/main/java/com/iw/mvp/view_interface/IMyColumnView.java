/*
 * Marker over MvpLceView with no methods beyond the shared loading contract.
 */
package com.iw.mvp.view_interface;

public interface IMyColumnView extends MvpLceView {
}
