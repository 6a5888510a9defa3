/*
 * Shows a Toast with the given text, and showToast is the short form. Toast.makeText needs a
 * thread with a Looper, normally the main thread.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastTools {

	public static void showShort(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, CharSequence msg) {
		showShort(context, msg);
	}
}
