/*
 * CfOrderDetail extended with the order and project ids, creator and user ids, a nick, a head icon
 * and an auth code. Every added field is read-only and stays null unless set by reflection.
 */
package com.iw.bean;

public class MySupportOrder extends CfOrderDetail {
    private String crowdfundingOrderId;
    private String crowdfundingId;
    private String createrId;
    private String userId;
    private String nick;
    private String headIcon;
    private String authCode;

    public String getCrowdfundingOrderId() {
        return crowdfundingOrderId;
    }

    public String getCrowdfundingId() {
        return crowdfundingId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getAuthCode() {
        return authCode;
    }
}
