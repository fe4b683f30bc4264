/*
 * Registers GPS position and satellite-status listeners with the platform LocationManager and
 * turns satellite events into state on the shared LocationReporter. requestUpdates attaches the
 * status listener and two GPS update listeners. One uses the caller's time and distance limits,
 * and the other is fixed at 5000 ms with no distance limit; both deliver on the main looper.
 * stopUpdates detaches all three. If location permission is refused, an error AMapLocation goes to
 * the handler as message 100 instead. Satellite events reach the private onGpsStatusChanged
 * through dispatchGpsStatus.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class GpsLocator {
    Context context;
    LocationReporter helper;

    /*
     * 接收gps绑定事件，报告定位结果
     */
    LocationReporter.ListenerHandler handler = null;
    public LocationManager locationManager = null;

    LocationListener fallbackListener = new FixListener(this);
    LocationListener locationListener = new IntervalFixListener(this);
    private final GpsStatus.Listener statusListener = new GpsStatusListener(this);

    GpsLocator(Context context, LocationManager locationManager, LocationReporter.ListenerHandler handler, LocationReporter helper) {
        this.context = context;
        this.locationManager = locationManager;
        this.helper = helper;
        this.handler = handler;
    }

    // Lets the GPS status listener reach the private handler below
    static void dispatchGpsStatus(GpsLocator locator, int event, GpsStatus status) {
        locator.onGpsStatusChanged(event, status);
    }

    void requestUpdates(long minTime, float minDistance) {
        try {
            Looper mainLooper = context.getMainLooper();
            // Looper.prepare throws if the thread already has a looper, so it runs only on a
            // thread without one. Callbacks still arrive on the main looper passed below.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            this.locationManager.addGpsStatusListener(this.statusListener);
            this.locationManager.requestLocationUpdates("gps", minTime, minDistance, this.locationListener, mainLooper);
            // This second listener still gets a fix every 5 seconds even when the caller's minTime
            // or minDistance would hold updates back.
            this.locationManager.requestLocationUpdates("gps", 5000L, 0.0F, this.fallbackListener, mainLooper);
        } catch (SecurityException securityException) {
            // A SecurityException here means location permission is missing. It is reported as a
            // location carrying an AMapLocException with provider "gps" and what = 100, and it is
            // dropped if no handler was given.
            Message msgGpsNull = Message.obtain();
            AMapLocation lGpsNull = new AMapLocation("");
            lGpsNull.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
            lGpsNull.setProvider("gps");
            msgGpsNull.obj = lGpsNull;
            msgGpsNull.what = 100;
            if (handler != null) {
                handler.sendMessage(msgGpsNull);
            }
        } catch (Throwable throwable) {
            // Any other failure is only printed, so no message reaches the handler and the
            // listeners registered before the failure stay attached.
            throwable.printStackTrace();
        }
    }

    void release() {
    }

    void stopUpdates() {
        if (this.locationListener != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
        if (this.statusListener != null) {
            this.locationManager.removeGpsStatusListener(this.statusListener);
        }
        if (this.fallbackListener != null)
            this.locationManager.removeUpdates(this.fallbackListener);
    }

    private void onGpsStatusChanged(int event, GpsStatus status) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = status.getMaxSatellites();
            Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
            int usedCount = 0;
            // The loop counts satellites used in the current fix and stops early once the count
            // passes getMaxSatellites.
            while (iterator.hasNext() && usedCount <= maxSatellites) {
                GpsSatellite satellite = iterator.next();
                if (satellite.usedInFix()) {
                    usedCount++;
                }
            }
            // A fix counts once at least three satellites are used in it. For example, four
            // satellites with usedInFix true stamp lastSatelliteFixTime, but two do not.
            // elapsedRealtime is monotonic, so clock changes do not disturb later age checks.
            if (usedCount >= 3) {
                this.helper.lastSatelliteFixTime = SystemClock.elapsedRealtime();
            }

        } else if (event != GpsStatus.GPS_EVENT_STARTED) {
            if (event == GpsStatus.GPS_EVENT_STOPPED) {
                this.helper.setGpsOn(false);
            }

        }

    }
}
