package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (the real jar fails the JVM verifier under the host and
 * reports to outside servers): it only keeps what is set, and sends nothing.
 */
public class MobclickAgent {
    private static PageMode sPageMode = PageMode.AUTO;
    private static String sUserId;

    public enum PageMode {
        AUTO,
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void onProfileSignIn(String userId) {
        sUserId = userId;
    }

    public static void onProfileSignOff() {
        sUserId = null;
    }

    /** Events are not recorded (there is nowhere to send them). */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
