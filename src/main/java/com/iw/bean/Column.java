/*
 * A column as listed: id, creator id, name, title, icon, and int genre and permission codes. Only
 * nid can be set after the object is filled; every other field is read-only, and DiscoveryColumn
 * extends this class with display fields.
 */
package com.iw.bean;

public class Column {
    private String columnId;
    private String createrId;
    private String name;
    private String title;
    private String icon;
    private int genre;
    private int permission;
    private String nid;

    public String getColumnId() {
        return columnId;
    }

    public String getCreaterId() {
        return createrId;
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

    public int getGenre() {
        return genre;
    }

    public int getPermission() {
        return permission;
    }

    /** The recommendation's id, the cursor of the recommended lists. */
    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
