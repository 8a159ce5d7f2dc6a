/*
 * Stand-in for AMap search's WalkPath (the search classes are stand-ins: AMap's server can't be
 * had). A straight walk between two points: its points, its length in metres (haversine) and its
 * time in seconds at about 1.2 m/s.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class WalkPath {

    private static final double EARTH_RADIUS = 6371000;
    private static final double WALK_SPEED = 1.2;

    private final List<LatLonPoint> mPolyline;
    private final float mDistance;
    private final long mDuration;

    WalkPath(LatLonPoint from, LatLonPoint to) {
        mPolyline = Arrays.asList(from, to);
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        mDistance = (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
        mDuration = Math.round(mDistance / WALK_SPEED);
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }
}
