package com.obveren.raisedust.eneity;

/**
 * City summary of the home page; flag 1 is success, anything else failure.
 */
public class HomeData {

    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * evaluationTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class DataBean {

        /**
         * This is text and must be parsed with the pattern "yyyy-MM-dd HH:mm:ss" before any time
         * arithmetic.
         */
        private String evaluationTime;
        /**
         * A whole number, unlike the double readings elsewhere.
         */
        private int averagePM10;

        public String getEvaluationTime() {
            return evaluationTime;
        }

        public int getAveragePM10() {
            return averagePM10;
        }
    }
}
