// Stand-in piece of the AMap location service: the LocationManager it hands GpsLocator. It passes GpsLocator's
// calls to the platform's LocationManager, refusing them as the platform does while the app lacks the fine
// location permission, and serves the GpsStatus calls (which the platform refuses from Android 11 on) from the
// platform's GnssStatus.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.ILocationManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class GpsStatusLocationManager extends LocationManager {
    private final Context context;
    private final LocationManager platform;
    private final Map<GpsStatus.Listener, GnssStatus.Callback> callbacks = new HashMap<>();
    private GnssStatus lastStatus = new GnssStatus.Builder().build();
    private int timeToFirstFix;

    GpsStatusLocationManager(Context context) {
        super(context, new ILocationManager.Default());
        this.context = context;
        platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener,
                                       Looper looper) {
        checkPermission();
        platform.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    @Override
    public void removeUpdates(LocationListener listener) {
        platform.removeUpdates(listener);
    }

    @Override
    public boolean addGpsStatusListener(final GpsStatus.Listener listener) {
        checkPermission();
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
            }

            @Override
            public void onStopped() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                timeToFirstFix = ttffMillis;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                lastStatus = status;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        };
        boolean added = platform.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
        callbacks.put(listener, callback);
        return added;
    }

    @Override
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        GnssStatus.Callback callback = callbacks.remove(listener);
        if (callback != null) {
            platform.unregisterGnssStatusCallback(callback);
        }
    }

    /**
     * The GpsStatus passed in is ignored, and each call builds a new one from the latest satellite
     * report and the time to first fix. The platform's getGpsStatus instead fills in and returns
     * the object it is given when that object is not null.
     */
    @Override
    public GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(lastStatus, timeToFirstFix);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("\"gps\" location provider requires ACCESS_FINE_LOCATION permission.");
        }
    }
}
