/*
 * Stand-in for AMap search's RideRouteResult (the search classes are stand-ins: AMap's server
 * can't be had). Only a parameter type of the route listener: no ride route is ever searched.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
