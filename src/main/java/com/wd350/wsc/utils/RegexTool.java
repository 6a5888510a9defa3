/*
 * Whole-string format checks that return false for null. Mobile numbers need 11 digits starting
 * with 1 and then 3–9. Emails need at least one dot after the @. regexQQNumber accepts 5 to 11
 * digits with no leading zero.
 */
package com.wd350.wsc.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexTool {

	public static boolean isMobileNumber(String str) {
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	public static boolean regexQQNumber(String str) {
		return str != null && Pattern.matches("^[1-9]\\d{4,10}$", str);
	}

	/**
	 * 只含英文字母
	 */
	public static boolean regexAZaz(String str) {
		return str != null && Pattern.matches("^[A-Za-z]+$", str);
	}
}
