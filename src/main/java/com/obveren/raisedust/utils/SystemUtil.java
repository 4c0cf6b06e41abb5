package com.obveren.raisedust.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Process name and the device description sent with user feedback.
 */
public class SystemUtil {

    /**
     * Value of UserFeedbackParams.deviceType for this (Android) app.
     */
    public static final int DEVICE_TYPE_ANDROID = 1;

    /**
     * Name of the current process, or null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null; the name is then unknown.
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The running list can be null; treated as not found.
        if (processes == null) return null;
        // Matched by pid, as an app with several processes has several entries.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** Device model, e.g. "Pixel 6". */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Device brand, e.g. "google". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Android version name, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Android API level, e.g. 28. */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Always 1 here; the value goes into the feedback's deviceType.
     */
    public static int getDeviceType() {
        return DEVICE_TYPE_ANDROID;
    }
}
