/*
 * A vote post with its options: id, author, text, time, head icon, a total vote count, the
 * viewer's isVote flag, the chosen optionId and the option list. voteNum, isVote, optionId and the
 * option list are writable, so once the viewer votes the object can be updated in place, including
 * a swap to a new option list, without loading it again.
 */
package com.iw.bean;

import java.util.List;

public class Vote {
    private String voteId;
    private String userId;
    private String nick;
    private String content;
    private String createTime;
    private String userSmallHeadIcon;
    private int voteNum;
    private int isVote;
    private String optionId;
    /**
     * getVoteOption returns this list itself, so a caller that edits it changes the vote.
     */
    private List<VoteOption> voteOption;

    public String getVoteId() {
        return voteId;
    }

    public String getUserId() {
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

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public List<VoteOption> getVoteOption() {
        return voteOption;
    }

    public void setVoteOption(List<VoteOption> voteOption) {
        this.voteOption = voteOption;
    }

    /**
     * One option of a vote with its id, vote id and name; percent is an int, so each share has no
     * fractional part.
     */
    public static class VoteOption {
        private String optionId;
        private String voteId;
        private String optionName;
        private int percent;

        public String getOptionId() {
            return optionId;
        }

        public String getVoteId() {
            return voteId;
        }

        public String getOptionName() {
            return optionName;
        }

        public int getPercent() {
            return percent;
        }
    }
}
