package com.iw.bean;

public class MyCreateCf {
    private String crowdfundingId;
    private String crowdfundingName;
    private String icon;
    private int amount;
    private int haveAmount;
    private String surplusDay;
    private String isLive;
    private String isFinish;
    private String isSucceed;

    public String getCrowdfundingId() {
        return crowdfundingId;
    }

    public String getCrowdfundingName() {
        return crowdfundingName;
    }

    public String getIcon() {
        return icon;
    }

    public int getAmount() {
        return amount;
    }

    public int getHaveAmount() {
        return haveAmount;
    }

    public String getSurplusDay() {
        return surplusDay;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getIsSucceed() {
        return isSucceed;
    }
}
