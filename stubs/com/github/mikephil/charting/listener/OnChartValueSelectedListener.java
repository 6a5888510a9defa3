/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry):
 * OnChartValueSelectedListener, told when a value of a chart is tapped or the selection is
 * cleared.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
