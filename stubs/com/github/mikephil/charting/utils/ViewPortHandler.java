// Stand-in for MPAndroidChart 3.0.x: the chart's drawing area, handed to value formatters
// (the real one cannot be had here).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        // Empty here, unlike the library, which sizes it to the chart.
        return mContentRect;
    }
}
