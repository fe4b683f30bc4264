/*
 * An image-and-text post in a column: author id and nick, text, time, head icon, the viewer's like
 * flag, like and comment counts, and its images. The post and its nested Image both implement
 * Serializable, so the whole post, image list included, can be written by Java serialization,
 * provided the list object itself is serializable. Only isLike and likeNum are writable, so a like
 * can be applied to the object in place while commentNum stays as filled; userId is an int here,
 * unlike the string user ids in most beans.
 */
package com.iw.bean;

import java.io.Serializable;
import java.util.List;

public class ImageText implements Serializable {
    private String imgContentId;
    private String columnId;
    private int userId;
    private String nick;
    private String content;
    private String createTime;
    private String userSmallHeadIcon;
    private int isLike;
    private int likeNum;
    private int commentNum;
    private List<Image> image;

    public String getImgContentId() {
        return imgContentId;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserSmallHeadIcon() {
        return userSmallHeadIcon;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<Image> getImage() {
        return image;
    }

    public static class Image implements Serializable {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
