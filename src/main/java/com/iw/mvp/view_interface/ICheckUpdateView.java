/*
 * Deprecated empty view contract that declares no callbacks at all.
 */
package com.iw.mvp.view_interface;

@Deprecated
public interface ICheckUpdateView {
}
