/*
 * Logs a message through Logs.e in 3000-character pieces, in order. For example, 7000 characters
 * become pieces of 3000, 3000 and 1000. A null message is dropped.
 */
package com.wd350.wsc.utils;

/**
 * 调试日志(长文本分段输出)
 */
public class LogUtil {

	private static final String TAG = "LogShitou";
	private static final int MAX = 3000;

	public static void LogShitou(String msg) {
		LogShitou(TAG, msg);
	}

	public static void LogShitou(String tag, String msg) {
		if (msg == null) {
			return;
		}
		for (int i = 0; i < msg.length(); i += MAX) {
			Logs.e(tag, msg.substring(i, Math.min(msg.length(), i + MAX)));
		}
	}
}
