// Stand-in for MPAndroidChart 3.0.x: a line data set as the chart reads it
// (the real one cannot be had here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    int getCircleColor(int index);

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    LineDataSet.Mode getMode();
}
