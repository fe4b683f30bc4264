/*
 * A Crowdfunding plus two read-only string flags, isLive and isSucceed; MySupportCf reuses it
 * unchanged.
 */
package com.iw.bean;

public class MyCreateCf extends Crowdfunding {
    private String isLive;
    private String isSucceed;

    public String getIsLive() {
        return isLive;
    }

    public String getIsSucceed() {
        return isSucceed;
    }
}
