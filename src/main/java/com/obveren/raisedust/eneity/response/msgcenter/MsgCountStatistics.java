package com.obveren.raisedust.eneity.response.msgcenter;

/**
 * Unread message count of the user (data).
 */
public class MsgCountStatistics {

    private int flag;
    /**
     * A plain count, not an object; a missing field reads as 0.
     */
    private int data;

    public int getFlag() {
        return flag;
    }

    public int getData() {
        return data;
    }
}
