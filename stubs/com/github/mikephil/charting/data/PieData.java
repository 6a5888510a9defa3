/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): PieData,
 * the x labels and the one data set of a pie chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
