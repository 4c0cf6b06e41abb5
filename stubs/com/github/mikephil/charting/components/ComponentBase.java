// Stand-in for MPAndroidChart 3.0.x: the base of the chart components, which can be switched off
// (the real one cannot be had here).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
