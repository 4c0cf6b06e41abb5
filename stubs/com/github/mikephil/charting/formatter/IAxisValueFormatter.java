// Stand-in for MPAndroidChart 3.0.x: formats an axis label
// (the real one cannot be had here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
