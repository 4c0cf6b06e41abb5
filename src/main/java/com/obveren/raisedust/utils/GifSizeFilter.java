/*
 * Plugs into the Matisse picker as a Filter that constraintTypes restricts to GIF items. For each
 * item the base class selects, filter reads the pixel bounds through the content resolver. It then
 * compares them and the item's byte size with the limits given to the constructor. A failing GIF
 * gets a dialog-style IncapableCause with the limits in the text, and a passing one gets null.
 */
package com.obveren.raisedust.utils;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Matisse filter that refuses GIFs smaller than the minimum size or larger than maxSizeInBytes.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items the base class does not mark for filtering, such as non-GIF types, pass with null
        // before any bounds are read.
        if (!needFiltering(context, item)) return null;
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Any one test rejects the item. With a 100×100 minimum, a 120×80 GIF fails on height
        // alone. The size test compares raw bytes, so a 5 MB limit is passed as 5242880.
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > mMaxSize) {
            return new IncapableCause(IncapableCause.DIALOG, "GIF图片宽高不能小于" + mMinWidth + "×" + mMinHeight
                    + "，大小不能超过" + PhotoMetadataUtils.getSizeInMB(mMaxSize) + "M");
        }
        return null;
    }
}
