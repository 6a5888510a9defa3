/*
 * Screen helpers: an input shake animation, a phone check that delegates to RegexTool, the largest
 * value in a numeric string list, dp-to-px conversion and a comparison of timestamp strings.
 */
package com.wd350.wsc.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 常用方法
 */
public class UtilsMethod {

	/**
	 * 左右抖动输入框，提示未填写
	 */
	public static ObjectAnimator shakeView(View view) {
		// Returned unstarted, so the caller must call start(). The offsets shrink from 10 to 5 px
		// and end at 0, so the view returns to its place.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 10, -10, 10, -10, 5, -5, 0);
		animator.setDuration(500);
		return animator;
	}

	/**
	 * 手机号(11位，1开头)
	 */
	public static boolean checkPhone(String phone) {
		return RegexTool.isMobileNumber(phone);
	}

	/**
	 * 数值列表中的最大值(图表纵轴)
	 */
	public static float ArrayListMax(List<String> list) {
		// Starting at 0 means an empty or all-negative list returns 0. A non-numeric entry throws
		// NumberFormatException.
		float max = 0;
		for (String s : list) {
			float value = Float.parseFloat(s);
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 is 8.25 + 0.5, which
		// truncates to 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 比较两个时间(yyyy-MM-dd HH:mm:ss)：前者晚于后者为 1，早于为 -1，相同或无法比较为 0
	 */
	public static int compare_date(String date1, String date2) {
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long t1 = df.parse(date1).getTime();
			long t2 = df.parse(date2).getTime();
			return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
