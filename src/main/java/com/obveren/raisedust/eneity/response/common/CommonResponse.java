package com.obveren.raisedust.eneity.response.common;

/**
 * Generic answer envelope. The alarm record calls and the record address call check code (1 is
 * success), the message-read call checks flag (1 is success); data is the payload.
 */
public class CommonResponse<T> {

    /**
     * Which of code and flag counts depends on the call; the other stays 0.
     */
    private int code;
    private int flag;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
