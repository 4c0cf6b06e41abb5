package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/**
 * Stand-in for Matisse (com.zhihu:matisse): one picked image as the filters see it (the real one
 * cannot be had here).
 */
public class Item {
    public final String mimeType;
    public final Uri uri;
    /** Size in bytes, 0 when unknown. */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }
}
