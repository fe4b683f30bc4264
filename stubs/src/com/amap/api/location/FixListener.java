// Stand-in piece of the AMap location service: GpsLocator's fallback listener for GPS fixes (every 5 s);
// hands each fix on through the helper (LocationReporter.report).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class FixListener implements LocationListener {
    private final GpsLocator locator;

    FixListener(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationReporter.report(locator, location);
    }
}
