package com.obveren.raisedust.eneity;

/**
 * Plain result of a write call (password change, logout, feedback, clearing history); flag 1 is success.
 */
public class BaseResult {

    /**
     * Any value other than 1 is a failure, including the default 0.
     */
    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
