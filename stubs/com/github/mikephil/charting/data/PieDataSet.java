/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry):
 * PieDataSet, the slices of a pie chart with their colours and spacing.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    /** 饼块之间的间隔（角度） */
    private float sliceSpace = 0f;
    /** 选中的饼块向外移出的距离（像素） */
    private float selectionShift = 12f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<Entry>();
        this.label = label;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = Math.max(0f, Math.min(20f, degrees));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors != null ? colors : new ArrayList<Integer>();
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** 第 index 个饼块的颜色，颜色不够时循环使用 */
    public int getColor(int index) {
        // An empty list gives the default colour here, while MPAndroidChart's getColor takes index
        // % size and so fails on an empty list.
        if (colors.isEmpty()) {
            return DEFAULT_COLOR;
        }
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
