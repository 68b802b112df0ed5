// Stand-in for MPAndroidChart: the slices with their colours and the space between them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    final List<PieEntry> entries;
    List<Integer> colors;
    float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }
}
