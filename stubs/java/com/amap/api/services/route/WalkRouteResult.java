/*
 * Stand-in for AMap search's WalkRouteResult (the search classes are stand-ins: AMap's server
 * can't be had). The start, the target and the walking paths found between them.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class WalkRouteResult {

    private final LatLonPoint mStartPos;
    private final LatLonPoint mTargetPos;
    private final List<WalkPath> mPaths;

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, WalkPath path) {
        mStartPos = startPos;
        mTargetPos = targetPos;
        mPaths = Collections.singletonList(path);
    }

    public List<WalkPath> getPaths() {
        return mPaths;
    }

    public LatLonPoint getStartPos() {
        return mStartPos;
    }

    public LatLonPoint getTargetPos() {
        return mTargetPos;
    }
}
