package com.obveren.raisedust.utils;

import android.util.Log;

/**
 * Debug logging that is silent unless the build is a debug one (R.bool.isDebug).
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // Checked on every call, so a release build never reaches Log.d.
        if (Constants.isDebug) {
            Log.d(tag, msg);
        }
    }
}
