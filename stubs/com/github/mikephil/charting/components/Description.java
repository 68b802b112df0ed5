// Stand-in for MPAndroidChart: the chart's description label, which the stand-in does not draw.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
