/*
 * Holds one read-only token string, which stays null unless set by reflection.
 */
package com.iw.bean;

public class RongCloudToken {
    private String tokenNumber;

    public String getTokenNumber() {
        return tokenNumber;
    }
}
