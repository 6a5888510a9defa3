/*
 * Lists the display modes of the date picker; there is only one.
 */
package com.wd350.wsc.entity;

/**
 * 时间选择框（utils.date.DatePickDialog）的显示类型
 */
public enum DateType {
    TYPE_YMDHM // 年月日时分
}
