// Stand-in piece of the AMap location service: GpsLocator's listener for GPS fixes at the requested interval;
// hands each fix on through the helper (a.report).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class f implements LocationListener {
    private final GpsLocator locator;

    f(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        a.report(locator, location);
    }
}
