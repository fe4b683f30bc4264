/*
 * Extends MvpLceView without adding anything, giving discovery views their own type.
 */
package com.iw.mvp.view_interface;

public interface IDiscoveryView extends MvpLceView {
}
