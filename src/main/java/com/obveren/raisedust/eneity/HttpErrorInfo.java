package com.obveren.raisedust.eneity;

/**
 * Error body of a non-2xx answer, parsed by DefaultObserver; no field is read by the app.
 */
public class HttpErrorInfo {

    /**
     * These fields exist only so the error body parses.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
