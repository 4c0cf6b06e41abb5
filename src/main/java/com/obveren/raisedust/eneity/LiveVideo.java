package com.obveren.raisedust.eneity;

/**
 * Live video address of a station: data holds ";"-separated URLs, msg is the fallback.
 */
public class LiveVideo {

    private int flag;
    /**
     * Split on ";" to get each URL, e.g. "a;b" gives two.
     */
    private String data;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
