/*
 * Full view of one crowdfunding order: amount, count, the chosen reward, creation time, consignee
 * name, mobile and address, delivery flag and express number. It reuses CrowdfundingDetail's
 * nested reward type instead of declaring its own, and every field is read-only.
 */
package com.iw.bean;

public class CfOrderDetail {
    /**
     * amount is an int, whereas num is a string that must be parsed before any arithmetic.
     */
    private int amount;
    private String num;
    private CrowdfundingDetail.CrowdfundingRewardEntity crowdfundingReward;
    private String createTime;
    private String consigneeName;
    private String mobile;
    private String address;
    private String isDeliver;
    private String expressNumber;

    public int getAmount() {
        return amount;
    }

    public String getNum() {
        return num;
    }

    public CrowdfundingDetail.CrowdfundingRewardEntity getCrowdfundingReward() {
        return crowdfundingReward;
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

    public String getIsDeliver() {
        return isDeliver;
    }

    public String getExpressNumber() {
        return expressNumber;
    }
}
