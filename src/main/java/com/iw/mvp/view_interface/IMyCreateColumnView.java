/*
 * Marker interface over MvpLceView; it declares nothing further of its own.
 */
package com.iw.mvp.view_interface;

public interface IMyCreateColumnView extends MvpLceView {
}
