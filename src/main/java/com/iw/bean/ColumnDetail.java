/*
 * Detail view of one column: identity, text and icon, a tags string, genre and permission codes,
 * the viewer's follow and push flags as ints, the head pictures of joined users and the owning
 * User. Every field is read-only, but getJionUserHeadPic returns the stored list itself, so a
 * caller that changes that list changes this object.
 */
package com.iw.bean;

import java.util.List;

public class ColumnDetail {
    private String columnId;
    private String userId;
    private String name;
    private String title;
    private String icon;
    private String tags;
    private int genre;
    private int permission;
    private int isFollow;
    private int isPush;
    private List<String> jionUserHeadPic;
    private User user;

    public String getColumnId() {
        return columnId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTags() {
        return tags;
    }

    public int getGenre() {
        return genre;
    }

    public int getPermission() {
        return permission;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsPush() {
        return isPush;
    }

    public List<String> getJionUserHeadPic() {
        return jionUserHeadPic;
    }

    public User getUser() {
        return user;
    }
}
