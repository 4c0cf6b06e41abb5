package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK: an icon at a position on the map (the real one cannot be had
 * here).
 */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
