/*
 * Null-to-empty helpers for text that may be missing before it is shown in a TextView.
 */
package com.wd350.wsc.utils;

import android.widget.TextView;

/**
 * 字符串小工具
 */
public class StringTools {

    /**
     * null 当作空串
     */
    public static String getNotNullStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * 给 TextView 设文字，null 显示为空
     */
    public static void filtNull(TextView textView, String str) {
        textView.setText(getNotNullStr(str));
    }
}
