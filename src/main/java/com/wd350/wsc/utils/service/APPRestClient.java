/*
 * Every instance returns the same static xUtils HttpUtils, so requests made through separate
 * APPRestClient objects still share one client.
 */
package com.wd350.wsc.utils.service;

import com.lidroid.xutils.HttpUtils;

/**
 * 接口请求客户端：全部请求共用一个HttpUtils，登录后的cookie随之保留
 */
public class APPRestClient {

	private static final HttpUtils httpUtils = new HttpUtils();

	public HttpUtils getHttpClient() {
		return httpUtils;
	}
}
