// Stand-in for MPAndroidChart: what a pie chart shows.
package com.github.mikephil.charting.data;

public class PieData {
    public final PieDataSet dataSet;
    public float valueTextSize = 10f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getEntryCount() {
        return dataSet.entries.size();
    }

    public PieEntry getEntry(int i) {
        return dataSet.entries.get(i);
    }

    public int getColor(int i) {
        // This fails if setColors was never called, whereas MPAndroidChart data sets start with a
        // default colour.
        return dataSet.colors.get(i % dataSet.colors.size());
    }

    public float getSliceSpace() {
        return dataSet.sliceSpace;
    }
}
