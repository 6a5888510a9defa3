/*
 * Holds one process-wide cookie list, created lazily under a lock. setCookies stores the caller's
 * list itself and replaces the previous one.
 */
package com.wd350.wsc.utils;

import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户信息(cookie)
 */
public class UserMsgManager {

	private static UserMsgManager instance;
	private List<Cookie> cookies = new ArrayList<>();

	public static synchronized UserMsgManager getInstance() {
		if (instance == null) {
			instance = new UserMsgManager();
		}
		return instance;
	}

	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}
}
