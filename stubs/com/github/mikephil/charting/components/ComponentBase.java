// Part of a small replacement for the chart library MPAndroidChart, which no registry here serves.
// The replacement draws no axis lines, labels, grid, description or legend, so switching those
// off leaves nothing to do.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
