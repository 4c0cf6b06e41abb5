package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK: its initialisation (the real one cannot be had here). It keeps
 * the application context and the coordinate type; there is no key check and no network.
 */
public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }
}
