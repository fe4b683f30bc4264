/*
 * Holds one comment entry, read-only: the commenter's id, nick and head picture, the text, a date,
 * the image post and column it belongs to, and the nick and text of the comment it answers. There
 * is no constructor or setter, so fields are set only by reflection or keep their defaults: null
 * strings, and 0 for commentVoType.
 */
package com.iw.bean;

public class AMComment {
    private String commentId;
    private String commentUserId;
    private String commentNick;
    private String commentHeadPic;
    private String commentContent;
    private int commentVoType;
    private String date;
    private String image;
    private String imgContent;
    private String imgContentId;
    private String columnId;
    private String columnName;
    /**
     * The two parent fields are plain copies of the replied-to comment's text and nick, not a link
     * to another AMComment, so a reply chain cannot be walked from here.
     */
    private String parentCommentContent;
    private String parentCommentNick;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getCommentNick() {
        return commentNick;
    }

    public String getCommentHeadPic() {
        return commentHeadPic;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentVoType() {
        return commentVoType;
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

    public String getParentCommentContent() {
        return parentCommentContent;
    }

    public String getParentCommentNick() {
        return parentCommentNick;
    }
}
