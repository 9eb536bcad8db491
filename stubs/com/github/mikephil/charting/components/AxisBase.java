// Part of a small replacement for the chart library MPAndroidChart: an axis keeps its range.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** NaN until a minimum is set. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** NaN until a maximum is set. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
