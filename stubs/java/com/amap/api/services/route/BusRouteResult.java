/*
 * Stand-in for AMap search's BusRouteResult (the search classes are stand-ins: AMap's server
 * can't be had). Only a parameter type of the route listener: no bus route is ever searched.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
