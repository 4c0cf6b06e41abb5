/*
 * Answer of getAlarmDetail2: a code plus a list of timed readings, each holding a local and a
 * national PM10 value.
 */
package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Readings of the station during one alarm; code 1 is success.
 */
public class AlarmDetail {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StationDataBean> stationData;

        public List<StationDataBean> getStationData() {
            return stationData;
        }

        /**
         * at is "yyyy-MM-dd HH:mm".
         */
        public static class StationDataBean {

            /**
             * Both PM10 readings belong to the same moment, given by at, and are held as whole
             * numbers.
             */
            private int localPm10;
            private int nationPm10;
            private String at;

            public int getLocalPm10() {
                return localPm10;
            }

            public int getNationPm10() {
                return nationPm10;
            }

            public String getAt() {
                return at;
            }
        }
    }
}
