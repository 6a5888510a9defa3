/*
 * Holds four summary values as strings, each set and returned unchanged through its accessor pair,
 * and null until set.
 */
package com.wd350.wsc.entity.statistics;

import com.wd350.wsc.entity.base.BABaseVo;

public class StatisticsMsgVo extends BABaseVo{
    private String days_7_income;
    private String yesterday_orders;
    private String store_uv_today;
    /**
     * The accessors follow this field name exactly, getStore_uv_yestoday and setStore_uv_yestoday,
     * so code that refers to them by name must use that form.
     */
    private String store_uv_yestoday;

    public String getDays_7_income() {
        return days_7_income;
    }

    public void setDays_7_income(String days_7_income) {
        this.days_7_income = days_7_income;
    }

    public String getYesterday_orders() {
        return yesterday_orders;
    }

    public void setYesterday_orders(String yesterday_orders) {
        this.yesterday_orders = yesterday_orders;
    }

    public String getStore_uv_today() {
        return store_uv_today;
    }

    public void setStore_uv_today(String store_uv_today) {
        this.store_uv_today = store_uv_today;
    }

    public String getStore_uv_yestoday() {
        return store_uv_yestoday;
    }

    public void setStore_uv_yestoday(String store_uv_yestoday) {
        this.store_uv_yestoday = store_uv_yestoday;
    }
}
