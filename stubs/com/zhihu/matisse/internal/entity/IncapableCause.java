package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse (com.zhihu:matisse): why a filter rejects an item (the real one cannot be
 * had here).
 */
public class IncapableCause {
    public static final int DIALOG = 0x01;

    private final String mMessage;

    /** form: how the picker would show the cause; this stand-in only logs the message. */
    public IncapableCause(int form, String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
