// Stand-in piece of the AMap location service: GpsLocator's listener for GPS fixes at the requested interval;
// it hands each fix on as its fallback listener FixListener does.
package com.amap.api.location;

class IntervalFixListener extends FixListener {
    IntervalFixListener(GpsLocator locator) {
        super(locator);
    }
}
