/*
 * Stand-in for AMap search's DriveRouteResult (the search classes are stand-ins: AMap's server
 * can't be had). Only a parameter type of the route listener: no drive route is ever searched.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
