/*
 * Models one page of the message centre answer: a flag, plus a wrapper holding this page's rows
 * and the overall count. Comparing the rows loaded so far with totalCount tells whether more pages
 * remain. All fields are read-only here and can only be filled by reflection, such as a JSON
 * parser.
 */
package com.obveren.raisedust.eneity.response.msgcenter;

import java.util.List;

/**
 * One page of messages of the message centre.
 */
public class Msg {

    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * totalCount is the number of messages over all pages.
     */
    public static class DataBean {

        /**
         * Stays null unless the answer fills it, so an empty page may arrive as null rather than
         * an empty list.
         */
        private List<ListBean> list;
        private int totalCount;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * createAt is display text.
         */
        public static class ListBean {

            private String title;
            private String createAt;
            private String content;
            private String stationName;
            /**
             * A primitive, so it reads false unless the answer sets it.
             */
            private boolean alarmFinished;

            public String getTitle() {
                return title;
            }

            public String getCreateAt() {
                return createAt;
            }

            public String getContent() {
                return content;
            }

            public String getStationName() {
                return stationName;
            }

            public boolean isAlarmFinished() {
                return alarmFinished;
            }
        }
    }
}
