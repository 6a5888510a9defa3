/*
 * Holds values for a span of days: four strings and three int counts, each behind a plain getter
 * and setter. No method computes or cross-checks any field, so the counts and the strings agree
 * only if whoever sets them makes them agree.
 */
package com.wd350.wsc.entity.statistics;

import com.wd350.wsc.entity.base.BABaseVo;

public class FansMsgVo extends BABaseVo {
    private String days;
    private String days_add;
    private String days_leave;
    private String days_pure_add;
    /**
     * These counts are primitive ints, so they read 0 until set rather than null like the string
     * fields; a 0 here cannot tell an unset count from a real zero.
     */
    private int days_add_count;
    private int days_leave_count;
    private int days_pure_add_count;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays_add() {
        return days_add;
    }

    public void setDays_add(String days_add) {
        this.days_add = days_add;
    }

    public String getDays_leave() {
        return days_leave;
    }

    public void setDays_leave(String days_leave) {
        this.days_leave = days_leave;
    }

    public String getDays_pure_add() {
        return days_pure_add;
    }

    public void setDays_pure_add(String days_pure_add) {
        this.days_pure_add = days_pure_add;
    }

    public int getDays_add_count() {
        return days_add_count;
    }

    public void setDays_add_count(int days_add_count) {
        this.days_add_count = days_add_count;
    }

    public int getDays_leave_count() {
        return days_leave_count;
    }

    public void setDays_leave_count(int days_leave_count) {
        this.days_leave_count = days_leave_count;
    }

    public int getDays_pure_add_count() {
        return days_pure_add_count;
    }

    public void setDays_pure_add_count(int days_pure_add_count) {
        this.days_pure_add_count = days_pure_add_count;
    }
}
