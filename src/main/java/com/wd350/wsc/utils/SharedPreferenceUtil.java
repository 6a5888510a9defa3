/*
 * Reads and writes string and boolean settings in one private preferences file through the
 * application context, so callers need no Context. commit saves synchronously on the calling
 * thread. Reading a key with a different type than the one stored throws ClassCastException.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wd350.wsc.application.MyApplication;

/**
 * 本地配置
 */
public class SharedPreferenceUtil {

	private static final String NAME = "wsc_config";

	private static SharedPreferences getShared() {
		return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getInfoFromShared(String key, String defValue) {
		return getShared().getString(key, defValue);
	}

	public static boolean getInfoFromShared(String key, boolean defValue) {
		return getShared().getBoolean(key, defValue);
	}

	public static void setInfoToShared(String key, String value) {
		getShared().edit().putString(key, value).commit();
	}

	public static void setInfoToShared(String key, boolean value) {
		getShared().edit().putBoolean(key, value).commit();
	}
}
