// Stand-in for AMap's AMapLocException: why locating failed (its message).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public AMapLocException(String message) {
        super(message);
    }
}
