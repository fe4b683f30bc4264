/*
 * Serializable delivery contact with a consignee id, name, mobile and address, all read-only, so
 * the whole contact can be passed on through Java serialization.
 */
package com.iw.bean;

import java.io.Serializable;

public class ReceiverInfo implements Serializable {
    private String consigneeId;
    private String consigneeName;
    private String mobile;
    private String address;

    public String getConsigneeId() {
        return consigneeId;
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
