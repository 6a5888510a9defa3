/*
 * Keeps a static reference to the running Application, set in onCreate, where JPush is also
 * started with debug mode off. getInstance returns null until onCreate has run.
 */
package com.wd350.wsc.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局Application
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 极光推送
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}
}
