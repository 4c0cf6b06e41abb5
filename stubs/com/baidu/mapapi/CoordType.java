package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK: the coordinate system of the LatLngs given to the map (the real
 * one cannot be had here).
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
