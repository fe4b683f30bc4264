/*
 * LitePal model for a user profile: ids, nick, full and small head icons, sex, age, email, mobile,
 * enrolment year, major and university names, and an isFollow flag. Only nick has a setter, so a
 * loaded user can be renamed and saved again through DataSupport while every other field keeps its
 * loaded value. Age and enrolment year are strings, not numbers, and ColumnDetail embeds a User as
 * a column's owner.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class User extends DataSupport {
    private String userId;
    private String universityId;
    private String nick;
    private String headIcon;
    private String smallHeadIcon;
    private String sex;
    private String age;
    private String email;
    private String mobile;
    private String enrolYear;
    private String majorsName;
    private String universityName;
    private int isFollow;

    public String getUserId() {
        return userId;
    }

    public String getUniversityId() {
        return universityId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getSmallHeadIcon() {
        return smallHeadIcon;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEnrolYear() {
        return enrolYear;
    }

    public String getMajorsName() {
        return majorsName;
    }

    public String getUniversityName() {
        return universityName;
    }

    public int getIsFollow() {
        return isFollow;
    }
}
