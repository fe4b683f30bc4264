/*
 * Holds only a user id, read-only, which stays null unless set by reflection.
 */
package com.iw.bean;

public class LoginResult {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
