/*
 * Static slots for the login callback URL and the Apache HttpClient cookie state. They stay empty
 * or null until assigned.
 */
package com.wd350.wsc.constants;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 登录后保存的cookie与回调地址
 */
public class MyCookieStore {
	// 登录返回的回调地址(LoadUrlService定时请求)
	public static String callBackUrl = "";
	public static Cookie cookie = null;
	public static CookieStore cookieStore = null;
}
