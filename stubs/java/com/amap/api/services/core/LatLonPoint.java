/*
 * Stand-in for AMap search's LatLonPoint (the served search jar asks AMap's server, which can't be
 * had, so the search classes are stand-ins). A latitude and longitude in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
