/*
 * Stand-in for AMap search's WalkPath (the search classes are stand-ins: AMap's server can't be
 * had). A straight walk between two points.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class WalkPath {

    private final List<LatLonPoint> mPolyline;

    WalkPath(LatLonPoint from, LatLonPoint to) {
        mPolyline = Arrays.asList(from, to);
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}
