/*
 * One person in a nearby list: id, nick, sex, university, small head icon and a distance. distance
 * is an int with no unit fixed in this class, and it reads 0 when never set.
 */
package com.iw.bean;

public class NearbyPeople {
    private String userId;
    private String nick;
    private String sex;
    private String universityName;
    private String smallHeadIcon;
    private int distance;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public String getUniversityName() {
        return universityName;
    }

    public String getSmallHeadIcon() {
        return smallHeadIcon;
    }

    public int getDistance() {
        return distance;
    }
}
