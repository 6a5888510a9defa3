package com.wd350.wsc.utils;

import android.animation.ObjectAnimator;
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
		float max = 0;
		for (String s : list) {
			float value = Float.parseFloat(s);
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
}
