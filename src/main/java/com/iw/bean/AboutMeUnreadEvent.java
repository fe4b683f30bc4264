package com.iw.bean;

/**
 * Posted on the bus when the count of unread about-me notices changes.
 */
public class AboutMeUnreadEvent {
    public int unreadNum;

    public AboutMeUnreadEvent(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
