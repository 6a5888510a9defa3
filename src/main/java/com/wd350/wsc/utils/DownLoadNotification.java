/*
 * Shows download progress for a new app version as one system notification, then hands the
 * finished APK to the system installer. A single shared instance holds the Activity used as
 * context and the APK path. Show can be called repeatedly with rising percentages, and each call
 * replaces the same notification. installApk should be called once the file at apkPath is
 * complete.
 */
package com.wd350.wsc.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.wd350.wsc.R;

import java.io.File;

/**
 * 新版本下载进度通知与安装
 */
public class DownLoadNotification {

	/**
	 * Fixed id, so every Show call replaces one notification instead of stacking new ones.
	 */
	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "download";
	private static DownLoadNotification instance;
	private Activity activity;
	private String apkPath;

	private DownLoadNotification(Activity activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	public static DownLoadNotification getInstance(Activity activity, String apkPath, boolean reset) {
		// Without reset, later arguments are ignored, and the first caller's activity and path
		// stay in use.
		if (instance == null || reset) {
			instance = new DownLoadNotification(activity, apkPath);
		}
		return instance;
	}

	/**
	 * 显示下载进度
	 */
	public void Show(int percent) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Registering a channel id that already exists adds no second channel. Low importance
			// keeps the frequent progress updates silent.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(activity, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(activity);
		}
		// Max is fixed at 100, so percent is read as 0 to 100; determinate mode draws a filled bar
		// rather than a spinner.
		builder.setSmallIcon(R.mipmap.icon).setContentTitle("正在下载新版本").setProgress(100, percent, false);
		manager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * 安装下载好的apk
	 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
