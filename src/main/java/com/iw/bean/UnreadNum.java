/*
 * Holds a chat unread count as an int, which starts at 0 and can be set freely.
 */
package com.iw.bean;

public class UnreadNum {
    private int chatUnreadNum;

    public int getChatUnreadNum() {
        return chatUnreadNum;
    }

    public void setChatUnreadNum(int chatUnreadNum) {
        this.chatUnreadNum = chatUnreadNum;
    }
}
