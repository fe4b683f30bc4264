/*
 * LitePal model for a crowdfunding notice kept in the local database: a command, the project id,
 * name and icon, result flags, a suggestion, the notice text and time, and an order id, number,
 * reward amount and nick. Unlike most beans here, every field has a setter, so a notice can be
 * built field by field and saved through DataSupport. isSuccess, isLive, suggestion, orderId and
 * nick are write-only in this class: they are set and stored but have no getter here.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class CrowdfundingNotice extends DataSupport {
    /**
     * command is a free string; nothing in this class limits its values.
     */
    private String command;
    private String crowdfundingId;
    private String crowdfundingName;
    private String icon;
    private String isSuccess;
    private String isLive;
    private String suggestion;
    private String notice_content;
    private String time;
    private String orderId;
    private String orderNum;
    private String rewardAmount;
    private String nick;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCrowdfundingId() {
        return crowdfundingId;
    }

    public void setCrowdfundingId(String crowdfundingId) {
        this.crowdfundingId = crowdfundingId;
    }

    public String getCrowdfundingName() {
        return crowdfundingName;
    }

    public void setCrowdfundingName(String crowdfundingName) {
        this.crowdfundingName = crowdfundingName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
