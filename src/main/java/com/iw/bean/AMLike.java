/*
 * Holds one like entry, read-only: the liker's id, nick and head picture, a date, and the image
 * post and column it concerns. With no constructor or setters, fields are set only by reflection
 * or keep their defaults (null, and 0 for likeVoType), and unlike AMComment it carries no text of
 * its own.
 */
package com.iw.bean;

public class AMLike {
    private String likeId;
    private String likeUserId;
    private String likeNick;
    private String likeHeadPic;
    private int likeVoType;
    private String date;
    private String image;
    private String imgContent;
    private String imgContentId;
    private String columnId;
    private String columnName;

    public String getLikeId() {
        return likeId;
    }

    public String getLikeUserId() {
        return likeUserId;
    }

    public String getLikeNick() {
        return likeNick;
    }

    public String getLikeHeadPic() {
        return likeHeadPic;
    }

    public int getLikeVoType() {
        return likeVoType;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getImgContent() {
        return imgContent;
    }

    public String getImgContentId() {
        return imgContentId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }
}
