package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu map SDK: something drawn on the map (the real one cannot be had here).
 */
public abstract class Overlay {
    Bundle extraInfo;
    int zIndex;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }
}
