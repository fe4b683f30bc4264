/*
 * Full description of one crowdfunding project: name, details, icon, target and raised amounts,
 * days left and supporter count, plus a list of reward tiers and the owner's user summary. The
 * outer class and both nested classes implement Serializable, which Java serialization requires of
 * every object reachable through fields. If either nested type dropped it, writing a
 * CrowdfundingDetail that holds rewards or a user would throw NotSerializableException.
 */
package com.iw.bean;

import java.io.Serializable;
import java.util.List;

public class CrowdfundingDetail implements Serializable {
    private String crowdfundingName;
    private String details;
    private String icon;
    private int amount;
    private int haveAmount;
    private String surplusDay;
    private String supportPeopleNum;
    /**
     * Reward tiers in the order given. The getter returns this list itself, not a copy, and
     * serialization also needs the list's own runtime class to be serializable.
     */
    private List<CrowdfundingRewardEntity> crowdfundingReward;
    private UserItemEntity userItem;

    public String getCrowdfundingName() {
        return crowdfundingName;
    }

    public String getDetails() {
        return details;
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

    public String getSupportPeopleNum() {
        return supportPeopleNum;
    }

    public List<CrowdfundingRewardEntity> getCrowdfundingReward() {
        return crowdfundingReward;
    }

    public UserItemEntity getUserItem() {
        return userItem;
    }

    /**
     * One reward tier; CfOrderDetail and this class both use it. Amounts, counts and days are all
     * strings here, so any numeric check has to parse them first.
     */
    public static class CrowdfundingRewardEntity implements Serializable {
        private String rewardId;
        private String crowdfundingId;
        private String rewardAmount;
        private String peopleNum;
        private String surplusNum;
        private String supportPeopleNum;
        private String deliveryway;
        private String deliveryAmount;
        private String deliveryDays;
        private String details;
        private String pickupAddress;
        private String small;

        public String getRewardId() {
            return rewardId;
        }

        public String getCrowdfundingId() {
            return crowdfundingId;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        public String getPeopleNum() {
            return peopleNum;
        }

        public String getSurplusNum() {
            return surplusNum;
        }

        public String getSupportPeopleNum() {
            return supportPeopleNum;
        }

        public String getDeliveryway() {
            return deliveryway;
        }

        public String getDeliveryAmount() {
            return deliveryAmount;
        }

        public String getDeliveryDays() {
            return deliveryDays;
        }

        public String getDetails() {
            return details;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getSmall() {
            return small;
        }
    }

    /**
     * Short user card of the project owner. The field is spelled smallheadicon, all lower case,
     * unlike the smallHeadIcon fields in the other beans.
     */
    public static class UserItemEntity implements Serializable {
        private String userId;
        private String nick;
        private String sex;
        private String universityName;
        private String smallheadicon;

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getSex() {
            return sex;
        }

        public String getUniversityName() {
            return universityName;
        }

        public String getSmallheadicon() {
            return smallheadicon;
        }
    }
}
