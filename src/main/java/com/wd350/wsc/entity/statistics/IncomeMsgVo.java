/*
 * Holds balance values and per-day income figures, all as strings, each behind a getter and setter
 * that store and return the value unchanged. No code here parses them or derives the total,
 * average or maximum from days_n_income, so those agree only as their setters leave them.
 */
package com.wd350.wsc.entity.statistics;

import com.wd350.wsc.entity.base.BABaseVo;

public class IncomeMsgVo extends BABaseVo{
    /**
     * Both balance fields are text, so callers must parse them before any arithmetic and handle
     * null, which is what they hold until set.
     */
    private String balance;
    private String unbalance;
    private String days;
    /**
     * The total, average and max that follow are stored separately from this value, not computed
     * from it.
     */
    private String days_n_income;
    private String days_n_income_total;
    private String days_n_income_avg;
    private String days_n_income_max;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUnbalance() {
        return unbalance;
    }

    public void setUnbalance(String unbalance) {
        this.unbalance = unbalance;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays_n_income() {
        return days_n_income;
    }

    public void setDays_n_income(String days_n_income) {
        this.days_n_income = days_n_income;
    }

    public String getDays_n_income_total() {
        return days_n_income_total;
    }

    public void setDays_n_income_total(String days_n_income_total) {
        this.days_n_income_total = days_n_income_total;
    }

    public String getDays_n_income_avg() {
        return days_n_income_avg;
    }

    public void setDays_n_income_avg(String days_n_income_avg) {
        this.days_n_income_avg = days_n_income_avg;
    }

    public String getDays_n_income_max() {
        return days_n_income_max;
    }

    public void setDays_n_income_max(String days_n_income_max) {
        this.days_n_income_max = days_n_income_max;
    }
}
