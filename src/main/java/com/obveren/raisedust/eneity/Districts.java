package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Districts of the city; the entry whose level is "MUNICIPAL" is the city itself.
 */
public class Districts {

    /**
     * Only 1 means success.
     */
    private int flag;
    private List<DistrictsBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DistrictsBean> getData() {
        return data;
    }

    /**
     * A district, also used as a plain id/name pair by the filter popups (id -1 = all).
     */
    public static class DistrictsBean {

        /**
         * The value -1 is reserved for the "all" entry in the filter popups, so real ids never use
         * it.
         */
        private int id;
        private String name;
        private String areaNo;
        /**
         * The city entry is found by exact comparison with "MUNICIPAL".
         */
        private String level;
        private int stationCount;
        private boolean choose;

        public int getId() {
            return id;
        }

        /**
         * The setters let the popups build entries themselves, such as the "all" entry with id -1.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreaNo() {
            return areaNo;
        }

        public void setAreaNo(String areaNo) {
            this.areaNo = areaNo;
        }

        public String getLevel() {
            return level;
        }

        public int getStationCount() {
            return stationCount;
        }

        public void setStationCount(int stationCount) {
            this.stationCount = stationCount;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
