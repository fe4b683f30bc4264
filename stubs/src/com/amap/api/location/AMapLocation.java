// Stand-in for AMap's AMapLocation: a GPS fix with the city code (the city's name, as the platform's Geocoder
// gives it) and address found for it, both empty when none was found; or the error that stopped locating.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    String cityCode = "";
    String address = "";
    private AMapLocException exception;

    public AMapLocation(String provider) {
        super(provider);
    }

    public void setAMapException(AMapLocException exception) {
        this.exception = exception;
    }

    /** Null for a fix. */
    public AMapLocException getAMapException() {
        return exception;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
