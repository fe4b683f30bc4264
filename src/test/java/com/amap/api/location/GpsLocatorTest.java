/*
 * Tests GpsLocator under Robolectric, with a LocationReporter playing the location service's
 * helper. startGps grants fine location, turns the helper's GPS on, starts updates and returns the
 * shadow location manager that the tests feed GNSS events. An event takes effect only after the
 * main looper is idled, so each simulation is followed by idle(). The tests check three things:
 * the satellite fix time, the helper's on/off flag, and the error that GpsLocationClient reports
 * when permission is refused.
 */
package com.amap.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** GpsLocator's branches, as the location service's helper sees them. */
@RunWith(RobolectricTestRunner.class)
public class GpsLocatorTest {
    private Application app;
    private final LocationReporter helper = new LocationReporter();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ShadowLocationManager startGps() {
        // The permission is granted before requestUpdates, so the request starts with location
        // access in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        helper.setGpsOn(true);
        new GpsLocator(app, new GpsStatusLocationManager(app), helper.handler, helper).requestUpdates(2000L, 10F);
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds four GPS satellites, svid 1 to 4, and flags only the first `used` of them as used in
     * the fix. For example, satellites(3) marks svid 1, 2 and 3 as used and svid 4 as not.
     */
    private static GnssStatus satellites(int used) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int svid = 1; svid <= 4; svid++) {
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, svid <= used,
                    false, 0f, false, 0f);
        }
        return builder.build();
    }

    @Test
    public void threeSatellitesInAFixStampTheTime() {
        ShadowLocationManager gps = startGps();
        gps.simulateGnssStatus(satellites(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Two used satellites leave the time at 0, while three stamp it. The second check compares
        // it with elapsedRealtime read afterwards, so it assumes the clock did not move in
        // between.
        assertEquals(0, helper.lastSatelliteFixTime);
        gps.simulateGnssStatus(satellites(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemClock.elapsedRealtime(), helper.lastSatelliteFixTime);
    }

    @Test
    public void gpsStopTurnsTheHelperOff() {
        ShadowLocationManager gps = startGps();
        gps.simulateGnssStatusStarted();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.gpsOn);
        gps.simulateGnssStatusStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.gpsOn);
    }

    @Test
    public void refusedPermissionReportsTheError() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final AMapLocation[] reported = new AMapLocation[1];
        GpsLocationClient client = new GpsLocationClient(app);
        client.setLocationListener(location -> reported[0] = location);
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取基站/WiFi信息为空或失败", reported[0].getAMapException().getMessage());
    }
}
