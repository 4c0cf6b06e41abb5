package com.obveren.raisedust.eneity;

/**
 * Answer of the recording list call; code 0 is success.
 */
public class RecordingList {

    /**
     * Unlike the flag-based answers, success here is code 0.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
