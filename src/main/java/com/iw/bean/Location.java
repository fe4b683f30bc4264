/*
 * LitePal model for a position: city code, address text, and latitude and longitude as doubles.
 * Every field has a getter and setter. A new instance starts with null strings and 0.0
 * coordinates, so an unset position reads as 0.0, 0.0, which is also a real point on the map.
 */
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

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
