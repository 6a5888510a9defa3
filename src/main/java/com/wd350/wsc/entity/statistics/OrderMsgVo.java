/*
 * Holds order figures for a span of days, all as strings, each behind a getter and setter that
 * store and return the value unchanged. No code here parses the counts or derives the average from
 * the other fields.
 */
package com.wd350.wsc.entity.statistics;

import com.wd350.wsc.entity.base.BABaseVo;

public class OrderMsgVo extends BABaseVo{
    /**
     * Named the same as a field in StatisticsMsgVo, but the two objects are separate and nothing
     * here copies one into the other.
     */
    private String days_7_income;
    private String days;
    private String days_n_orders;
    private String days_n_paid_orders;
    private String days_n_send_orders;
    private String days_n_orders_buy;
    /**
     * Stored as given; not calculated from days_n_orders or days_n_orders_buy.
     */
    private String days_n_orders_avg;

    public String getDays_7_income() {
        return days_7_income;
    }

    public void setDays_7_income(String days_7_income) {
        this.days_7_income = days_7_income;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays_n_orders() {
        return days_n_orders;
    }

    public void setDays_n_orders(String days_n_orders) {
        this.days_n_orders = days_n_orders;
    }

    public String getDays_n_paid_orders() {
        return days_n_paid_orders;
    }

    public void setDays_n_paid_orders(String days_n_paid_orders) {
        this.days_n_paid_orders = days_n_paid_orders;
    }

    public String getDays_n_send_orders() {
        return days_n_send_orders;
    }

    public void setDays_n_send_orders(String days_n_send_orders) {
        this.days_n_send_orders = days_n_send_orders;
    }

    public String getDays_n_orders_buy() {
        return days_n_orders_buy;
    }

    public void setDays_n_orders_buy(String days_n_orders_buy) {
        this.days_n_orders_buy = days_n_orders_buy;
    }

    public String getDays_n_orders_avg() {
        return days_n_orders_avg;
    }

    public void setDays_n_orders_avg(String days_n_orders_avg) {
        this.days_n_orders_avg = days_n_orders_avg;
    }
}
