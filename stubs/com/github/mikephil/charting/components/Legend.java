/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): Legend,
 * the colour key a chart draws below itself.
 */
package com.github.mikephil.charting.components;

public class Legend {

    /** 图例位置 */
    public enum LegendPosition {
        /**
         * Only one position here; MPAndroidChart's LegendPosition has several more, such as
         * RIGHT_OF_CHART.
         */
        BELOW_CHART_CENTER
    }

    /** 图例中色块的形状 */
    public enum LegendForm {
        SQUARE
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private LegendForm form = LegendForm.SQUARE;
    /** 图例项之间的横向间距（dp） */
    private float xEntrySpace = 6f;
    /** 图例行之间的纵向间距（dp） */
    private float yEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
