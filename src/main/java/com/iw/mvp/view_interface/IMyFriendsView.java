/*
 * Friends-list marker extending MvpLceView, adding no further callbacks at all.
 */
package com.iw.mvp.view_interface;

public interface IMyFriendsView extends MvpLceView {
}
