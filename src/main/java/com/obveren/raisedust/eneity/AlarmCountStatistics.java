package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Alarm counts as [total, level one, level two, level three].
 */
public class AlarmCountStatistics {

    private int flag;
    /**
     * Index 0 is the total and indexes 1–3 are levels one to three.
     */
    private List<Integer> data;

    public int getFlag() {
        return flag;
    }

    public List<Integer> getData() {
        return data;
    }
}
