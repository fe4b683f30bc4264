package com.iw.bean;

public class MySupportOrder {
    private String crowdfundingOrderId;
    private String crowdfundingId;
    private String createrId;
    private String userId;
    private String nick;
    private String headIcon;
    private String authCode;
    private int amount;
    private String num;
    private CrowdfundingDetail.CrowdfundingRewardEntity crowdfundingReward;
    private String isDeliver;
    private String expressNumber;
    private String createTime;
    private String consigneeName;
    private String mobile;
    private String address;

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

    public int getAmount() {
        return amount;
    }

    public String getNum() {
        return num;
    }

    public CrowdfundingDetail.CrowdfundingRewardEntity getCrowdfundingReward() {
        return crowdfundingReward;
    }

    public String getIsDeliver() {
        return isDeliver;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
