/*
 * An editable reward tier: amount, people count, delivery way, delivery amount and days, pickup
 * address, details, a local image path, a type code and a slot state. Every field has a setter and
 * the class is Serializable, so a partly filled reward can be passed on and edited in place.
 */
package com.iw.bean;

import java.io.Serializable;

public class Reward implements Serializable {
    /**
     * Amounts, counts and days are all strings, so callers must parse them before any arithmetic.
     */
    private String rewardAmount;
    private String peopleNum;
    private String deliveryway;
    private String deliveryAmount;
    private String pickupAddress;
    private String deliveryDays;
    private String details;
    private String imagePath;
    /**
     * type has no initializer and starts at 0; nothing in this class limits it to particular
     * codes.
     */
    private int type;
    /** 17 an empty slot, 18 a filled-in reward. */
    private int state = 17;

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getDeliveryway() {
        return deliveryway;
    }

    public void setDeliveryway(String deliveryway) {
        this.deliveryway = deliveryway;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDeliveryDays() {
        return deliveryDays;
    }

    public void setDeliveryDays(String deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Stores any int unchanged; only the two values named on the field are given a meaning.
        this.state = state;
    }
}
