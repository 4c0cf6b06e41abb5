// Stand-in for MPAndroidChart 3.0.x: the chart description label
// (the real one cannot be had here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
