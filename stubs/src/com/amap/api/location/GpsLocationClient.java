// Stand-in for the AMap location service's client: start() asks for GPS fixes through GpsLocator and hands
// each, as an AMapLocation, to the listener on the main thread (a failure comes as an AMapLocation whose
// getAMapException() is set); stop() ends the updates.
package com.amap.api.location;

import android.content.Context;

public class GpsLocationClient {
    public interface Listener {
        void onLocationChanged(AMapLocation location);
    }

    private final LocationReporter helper = new LocationReporter();
    private final GpsLocator locator;

    public GpsLocationClient(Context context) {
        locator = new GpsLocator(context, new GpsStatusLocationManager(context), helper.handler, helper);
    }

    public void setLocationListener(Listener listener) {
        helper.listener = listener;
    }

    public void start() {
        helper.setGpsOn(true);
        locator.requestUpdates(2000L, 10F);
    }

    public void stop() {
        locator.stopUpdates();
        helper.setGpsOn(false);
    }
}
