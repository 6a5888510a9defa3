/*
 * Holds per-day strings and two int sums, each behind a plain getter and setter. Nothing here adds
 * up days_n_pv or days_n_uv, so the sums match them only if the caller sets them so.
 */
package com.wd350.wsc.entity.statistics;

import com.wd350.wsc.entity.base.BABaseVo;

public class TodayCustomerMsgVo extends BABaseVo{
    private String days;
    private String days_n_pv;
    private String days_n_uv;
    /**
     * Primitive ints read 0 until set, unlike the string fields, which read null.
     */
    private int days_n_uv_sum;
    private int days_n_pv_sum;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays_n_pv() {
        return days_n_pv;
    }

    public void setDays_n_pv(String days_n_pv) {
        this.days_n_pv = days_n_pv;
    }

    public String getDays_n_uv() {
        return days_n_uv;
    }

    public void setDays_n_uv(String days_n_uv) {
        this.days_n_uv = days_n_uv;
    }

    public int getDays_n_uv_sum() {
        return days_n_uv_sum;
    }

    public void setDays_n_uv_sum(int days_n_uv_sum) {
        this.days_n_uv_sum = days_n_uv_sum;
    }

    public int getDays_n_pv_sum() {
        return days_n_pv_sum;
    }

    public void setDays_n_pv_sum(int days_n_pv_sum) {
        this.days_n_pv_sum = days_n_pv_sum;
    }
}
