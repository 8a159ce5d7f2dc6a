/*
 * Stand-in for AMap search's AMapException (the search classes are stand-ins: AMap's server can't
 * be had). Holds the success code that a search answers with.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
