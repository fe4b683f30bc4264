package com.iw.bean;

import org.litepal.crud.DataSupport;

public class Location extends DataSupport {
    private String cityCode;
    private String address;
    private double latitude;
    private double longitude;

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
