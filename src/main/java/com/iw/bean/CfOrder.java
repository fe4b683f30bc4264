/*
 * One crowdfunding order row with the order id, the supporter's nick and small head icon, and a
 * delivery flag. isDeliver is the only field with a setter, so it is the only value callers can
 * change after the object is filled.
 */
package com.iw.bean;

public class CfOrder {
    private String crowdfundingOrderId;
    private String nick;
    private String smallHeadIcon;
    private String isDeliver;

    public String getCrowdfundingOrderId() {
        return crowdfundingOrderId;
    }

    public String getNick() {
        return nick;
    }

    public String getSmallHeadIcon() {
        return smallHeadIcon;
    }

    public String getIsDeliver() {
        return isDeliver;
    }

    public void setIsDeliver(String isDeliver) {
        this.isDeliver = isDeliver;
    }
}
