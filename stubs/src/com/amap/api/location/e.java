// Stand-in piece of the AMap location service: GpsLocator's fallback listener for GPS fixes (every 5 s);
// hands each fix on through the helper (a.report).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class e implements LocationListener {
    private final GpsLocator locator;

    e(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        a.report(locator, location);
    }
}
