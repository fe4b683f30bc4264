/*
 * Marker over MvpLceView for IRMOColumn views, declaring no methods of its own.
 */
package com.iw.mvp.view_interface;

public interface IRMOColumnView extends MvpLceView {
}
