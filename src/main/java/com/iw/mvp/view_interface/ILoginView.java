/*
 * Login outcome callbacks; only the failure case carries a message string.
 */
package com.iw.mvp.view_interface;

public interface ILoginView {
    void loginSuccess();

    void loginFailed(String errorMsg);

}
