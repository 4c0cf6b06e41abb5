package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Per-station message summary of the older message centre.
 */
public class Message {

    private int flag;
    private List<MessageData> data;

    public int getFlag() {
        return flag;
    }

    public List<MessageData> getData() {
        return data;
    }

    /**
     * at is in epoch seconds and count the number of unread messages.
     */
    public static class MessageData {

        /**
         * Identifies the station the summary belongs to.
         */
        private int stationId;
        private String stationName;
        private String levelDescription;
        /**
         * In seconds, so multiply by 1000 for Java time in milliseconds.
         */
        private long at;
        /**
         * A value of 0 means nothing is unread for this station.
         */
        private int count;

        public int getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public String getLevelDescription() {
            return levelDescription;
        }

        public long getAt() {
            return at;
        }

        public int getCount() {
            return count;
        }
    }
}
