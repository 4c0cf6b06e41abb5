// Stand-in for MPAndroidChart 3.0.x: a y axis (left or right of the chart)
// (the real one cannot be had here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public YAxis() {
        mLabelCount = 6;
    }
}
