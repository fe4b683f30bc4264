// Stand-in piece of the AMap location service: the helper GpsLocator reports to. report() turns a fix into an
// AMapLocation (city and address from the platform's Geocoder when it answers) and sends it through the
// ListenerHandler, which hands each AMapLocation to the app's listener on the main thread. lastSatelliteFixTime
// is when a fix last used three or more satellites; setGpsOn(false) marks the GPS stopped.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class LocationReporter {
    long lastSatelliteFixTime;
    boolean gpsOn;
    GpsLocationClient.Listener listener;
    final ListenerHandler handler = new ListenerHandler();

    void setGpsOn(boolean on) {
        gpsOn = on;
    }

    class ListenerHandler extends Handler {
        ListenerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (listener != null && msg.obj instanceof AMapLocation) {
                listener.onLocationChanged((AMapLocation) msg.obj);
            }
        }
    }

    static void report(GpsLocator locator, Location fix) {
        AMapLocation location = new AMapLocation(fix.getProvider());
        location.set(fix);
        Address address = addressOf(locator.context, fix);
        if (address != null) {
            location.cityCode = address.getLocality() == null ? "" : address.getLocality();
            location.address = address.getMaxAddressLineIndex() < 0 ? "" : address.getAddressLine(0);
        }
        locator.handler.sendMessage(locator.handler.obtainMessage(1, location));
    }

    private static Address addressOf(Context context, Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
