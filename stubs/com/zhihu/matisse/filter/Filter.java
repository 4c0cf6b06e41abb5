package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Stand-in for Matisse (com.zhihu:matisse): a rule that rejects some picked items (the real one
 * cannot be had here). Matisse applies the filters to the picked images when they are read back.
 */
public abstract class Filter {
    public static final int K = 1024;

    /** The MIME types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Returns why the item cannot be chosen, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // Exact MIME string match only; Matisse also checks the file extension.
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
