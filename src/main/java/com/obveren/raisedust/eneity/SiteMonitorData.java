package com.obveren.raisedust.eneity;

/**
 * Answer of the station monitor call; only flag (1 = success) is read.
 */
public class SiteMonitorData {

    /**
     * Success is flag 1; the rest of the body is never read.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }
}
