/*
 * Summary of one crowdfunding project: id, owner, name, intro, icon, target and raised amounts,
 * days left and a finish flag. amount and haveAmount are ints, so a progress ratio needs a cast:
 * 300 raised of 1000 gives 0 in int division but 0.3 as a double.
 */
package com.iw.bean;

public class Crowdfunding {
    private String crowdfundingId;
    private String userId;
    private String crowdfundingName;
    private String intro;
    private String icon;
    private int amount;
    private int haveAmount;
    private String surplusDay;
    private String isFinish;

    public String getCrowdfundingId() {
        return crowdfundingId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCrowdfundingName() {
        return crowdfundingName;
    }

    public String getIntro() {
        return intro;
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

    public String getIsFinish() {
        return isFinish;
    }
}
