/*
 * Builds the text lists for the time picker's wheel columns, where an item's index stands for its
 * value. getItemList maps a STYLE_* constant to one of the builders. createDayString depends on
 * the chosen year and month, so a day list must be rebuilt whenever either one changes.
 */
package com.wd350.wsc.utils.timeselector.view;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 滑轮的样式：决定 WheelView 显示哪一列的条目。
 * 条目下标即取值：时 0-23，分 0-59，年从 1980 起（下标 0 = 1980），月下标 0 = 1 月，日下标 0 = 1 日。
 */
public class WheelStyle {

    public static final int STYLE_HOUR = 1;
    public static final int STYLE_MINUTE = 2;
    public static final int STYLE_YEAR = 3;
    public static final int STYLE_MONTH = 4;

    /** 年份列表的第一年 */
    public static final int MIN_YEAR = 1980;

    private WheelStyle() {
    }

    /**
     * 按样式生成条目
     */
    public static List<String> getItemList(int style) {
        // Any other style, including 0, yields a new empty list.
        switch (style) {
            case STYLE_HOUR:
                return createHourString();
            case STYLE_MINUTE:
                return createMinuteString();
            case STYLE_YEAR:
                return createYearString();
            case STYLE_MONTH:
                return createMonthString();
            default:
                return new ArrayList<String>();
        }
    }

    /**
     * 00时 - 23时
     */
    public static List<String> createHourString() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            // Zero-padded, so 7 becomes "07时"; the index equals the hour.
            list.add(String.format("%02d时", i));
        }
        return list;
    }

    /**
     * 00分 - 59分
     */
    public static List<String> createMinuteString() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format("%02d分", i));
        }
        return list;
    }

    /**
     * 1980年 到 今年往后 50 年
     */
    public static List<String> createYearString() {
        List<String> list = new ArrayList<String>();
        // The upper bound follows the current year, so the list grows by one each year. Year y
        // sits at index y - MIN_YEAR, for example 1985 at index 5.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 50;
        for (int i = MIN_YEAR; i <= lastYear; i++) {
            list.add(i + "年");
        }
        return list;
    }

    /**
     * 01月 - 12月
     */
    public static List<String> createMonthString() {
        List<String> list = new ArrayList<String>();
        // Starts at 1, so index 0 is "01月"; the month number is index + 1, which is what
        // createDayString expects.
        for (int i = 1; i <= 12; i++) {
            list.add(String.format("%02d月", i));
        }
        return list;
    }

    /**
     * 某年某月（月从 1 起）的日列表；不是 1-12 的月按 30 天算
     */
    public static List<String> createDayString(int year, int month) {
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                // Gregorian leap rule: 1996 and 2000 give 29 days, while 1900 gives 28.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                days = leap ? 29 : 28;
                break;
            // Covers months 4, 6, 9 and 11, and any out-of-range month such as 0 or 13.
            default:
                days = 30;
                break;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= days; i++) {
            list.add(String.format("%02d日", i));
        }
        return list;
    }
}
