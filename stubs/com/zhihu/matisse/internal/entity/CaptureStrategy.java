package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse (com.zhihu:matisse): where a camera capture is stored and the FileProvider
 * authority that shares it (the real one cannot be had here).
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
