// Stand-in for MPAndroidChart 3.0.x: axis labels taken from a list, label i for x = i
// (the real one cannot be had here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Collection;

public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private final String[] mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = values == null ? new String[0] : values.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) {
            return "";
        }
        return mValues[index];
    }
}
