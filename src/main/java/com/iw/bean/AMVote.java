/*
 * Holds one vote entry, read-only: the voter's id, nick and head picture, the chosen option's
 * text, the vote's content, a date and the column name. Every field is a string with no setter, so
 * each stays null unless set by reflection.
 */
package com.iw.bean;

public class AMVote {
    private String nid;
    private String voteId;
    private String voteUserId;
    private String voteNick;
    private String voteHeadPic;
    private String voteOptionContent;
    private String content;
    private String date;
    private String columnName;

    public String getNid() {
        return nid;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVoteUserId() {
        return voteUserId;
    }

    public String getVoteNick() {
        return voteNick;
    }

    public String getVoteHeadPic() {
        return voteHeadPic;
    }

    public String getVoteOptionContent() {
        return voteOptionContent;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getColumnName() {
        return columnName;
    }
}
