/*
 * Collects two device identifiers for test-device registration: the Android ID from secure
 * settings and the wlan0 hardware address as colon-separated lowercase hex. Each lookup has its
 * own try, so a failure in one leaves its slot "" and does not stop the other.
 */
package com.obveren.raisedust.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;

/**
 * Device identifiers for registering a test device with Umeng, read with Android's own APIs.
 */
public class UMengTool {

    /**
     * Returns {deviceId, mac}; either is "" when unavailable.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] result = new String[]{"", ""};
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) result[0] = androidId;
        } catch (Exception ignored) {
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) sb.append(':');
                    // %02x gives two hex digits for every byte, negative ones included, so a byte
                    // of -85 becomes "ab".
                    sb.append(String.format("%02x", b));
                }
                result[1] = sb.toString();
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
