package com.obveren.raisedust.eneity;

/**
 * Latest published app version; flag 1 is success.
 */
public class AppVersionInfo {

    /**
     * flag 1 is success.
     */
    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * size is the APK size in bytes and url the APK address.
     */
    public static class DataBean {

        /**
         * versionCode is a number and versionName is text.
         */
        private int versionCode;
        private String versionName;
        private String url;
        /**
         * The size is a long in bytes. For example, 5242880 is 5 MiB.
         */
        private long size;
        private String desc;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getDesc() {
            return desc;
        }
    }
}
