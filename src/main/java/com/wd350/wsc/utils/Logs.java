/*
 * Thin wrappers over android.util.Log that log only while isDebug is true. String.valueOf prints a
 * null message as the text null.
 */
package com.wd350.wsc.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logs {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isDebug) Log.d(tag, String.valueOf(msg));
	}
}
