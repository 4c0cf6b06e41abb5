package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK (the real jar fails the JVM verifier under the host and reports
 * to outside servers): it only keeps what is set, and sends nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;
    private static boolean sEncryptEnabled;
    private static int sDeviceType;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        sEncryptEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sDeviceType = deviceType;
    }
}
