package com.obveren.raisedust.eneity;

/**
 * City summary with the alarm counts per level; flag 1 is success.
 */
public class AppHomeData {

    /**
     * Success is read from flag, unlike AlarmDetail's code: 1 means success.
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
     * evaluationTime is "yyyy-MM-dd HH:mm:ss"; total is the number of current alarms.
     */
    public static class DataBean {

        private String evaluationTime;
        /**
         * The city average PM10 is a whole number.
         */
        private int averagePM10;
        private int total;
        private int levelOneCount;
        private int levelTwoCount;
        private int levelThreeCount;

        public String getEvaluationTime() {
            return evaluationTime;
        }

        public int getAveragePM10() {
            return averagePM10;
        }

        public int getTotal() {
            return total;
        }

        public int getLevelOneCount() {
            return levelOneCount;
        }

        public int getLevelTwoCount() {
            return levelTwoCount;
        }

        public int getLevelThreeCount() {
            return levelThreeCount;
        }
    }
}
