package com.obveren.raisedust.eneity;

/**
 * Answer of the older report calls; message "ok" is success.
 */
public class FeedbackUpload {

    /**
     * Success is the exact text "ok"; there is no separate status field.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
