/*
 * A comment on an image post; it implements Serializable, so it can be written whole by Java
 * serialization, for example into an Intent extra. The author's id, nick and head icon, the text,
 * the time and the replied-to nick all have setters, so a Comment can be built up in code.
 */
package com.iw.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * commentId, columnId and imgContentId have no setters, so a Comment made with new Comment()
     * keeps all three null.
     */
    private String commentId;
    private String columnId;
    private String imgContentId;
    private String userId;
    private String nick;
    private String smallHeadIcon;
    private String content;
    private String createTime;
    private String parentCommentNick;

    public String getCommentId() {
        return commentId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getImgContentId() {
        return imgContentId;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParentCommentNick() {
        return parentCommentNick;
    }

    public void setParentCommentNick(String parentCommentNick) {
        this.parentCommentNick = parentCommentNick;
    }
}
