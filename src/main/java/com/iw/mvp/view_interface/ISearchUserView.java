/*
 * Marker over MvpLceView that SearchUserPresenter drives through its init and more methods.
 */
package com.iw.mvp.view_interface;

public interface ISearchUserView extends MvpLceView {
}
