package com.iw.mvp.view_interface;

/**
 * Deprecated marker over MvpLceView that adds no callbacks of its own.
 */
@Deprecated
public interface IFollowColumnView extends MvpLceView {
}
