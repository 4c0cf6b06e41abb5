package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Exceed-status filter choices of the station list.
 */
public class MonitorStatus {

    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * name is the code sent as exceedStatus, value the label shown.
     */
    public static class DataBean {

        private int id;
        /**
         * The name is sent unchanged as the exceedStatus parameter, so it must stay as the
         * server's code.
         */
        private String name;
        private String value;

        public int getId() {
            return id;
        }

        /**
         * The setters let a popup build a choice locally, alongside the server's list.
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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
