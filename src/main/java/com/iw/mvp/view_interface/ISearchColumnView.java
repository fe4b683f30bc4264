/*
 * Column search marker extending MvpLceView; it adds no callbacks of its own.
 */
package com.iw.mvp.view_interface;

public interface ISearchColumnView extends MvpLceView {
}
