// Stand-in piece of the AMap location service: GpsLocator's GPS status listener; hands each change, with the
// current GpsStatus, to GpsLocator.dispatchGpsStatus.
package com.amap.api.location;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener {
    private final GpsLocator locator;

    GpsStatusListener(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GpsLocator.dispatchGpsStatus(locator, event, locator.locationManager.getGpsStatus(null));
    }
}
