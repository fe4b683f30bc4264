// Stand-in piece of the AMap location service: GpsLocator's listener for GPS fixes at the requested interval;
// it hands each fix on as its fallback listener e does.
package com.amap.api.location;

class f extends e {
    f(GpsLocator locator) {
        super(locator);
    }
}
