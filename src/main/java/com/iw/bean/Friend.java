/*
 * LitePal model for a friend: user id, nick, small head icon, and major and university names.
 * Every field except universityName has a setter, so a Friend built in code and then saved keeps
 * universityName null; only an object whose field is set by reflection carries that value.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class Friend extends DataSupport {
    private String userId;
    private String nick;
    private String smallHeadIcon;
    private String majorsName;
    private String universityName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSmallHeadIcon() {
        return smallHeadIcon;
    }

    public void setSmallHeadIcon(String smallHeadIcon) {
        this.smallHeadIcon = smallHeadIcon;
    }

    public String getMajorsName() {
        return majorsName;
    }

    public void setMajorsName(String majorsName) {
        this.majorsName = majorsName;
    }

    public String getUniversityName() {
        return universityName;
    }
}
