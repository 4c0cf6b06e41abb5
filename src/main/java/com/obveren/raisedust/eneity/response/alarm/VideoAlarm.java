package com.obveren.raisedust.eneity.response.alarm;

import java.util.List;

/**
 * Video clips recorded around an alarm; code 0 is success.
 */
public class VideoAlarm {

    /**
     * Success is 0 here, but VideoHistory uses 1.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * name is the clip start as "yyyy-MM-ddTHH-mm-ss.fff", duration in seconds, extranetUrl
     * without the scheme.
     */
    public static class DataBean {

        private String name;
        /**
         * Seconds: multiply by 1000 for millisecond APIs, so 90 becomes 90000.
         */
        private long duration;
        /**
         * Add a scheme before loading this as a URL.
         */
        private String extranetUrl;

        public String getName() {
            return name;
        }

        public long getDuration() {
            return duration;
        }

        public String getExtranetUrl() {
            return extranetUrl;
        }
    }
}
