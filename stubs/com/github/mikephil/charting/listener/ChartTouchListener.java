// Stand-in for MPAndroidChart 3.0.x: the chart's touch handling; only its gesture kinds are used here
// (the real one cannot be had here).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
