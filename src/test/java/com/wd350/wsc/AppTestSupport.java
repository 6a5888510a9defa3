package com.wd350.wsc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.service.APPRestClient;

import java.util.Map;
import java.util.concurrent.Callable;

import shopbackend.AccountApi;
import shopbackend.ShopBackend;

/**
 * Shared by the tests: the stub backend on this machine, waiting for the app's HTTP answers, and a logged-in session.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub backend (once per JVM) with nothing stored. */
	public static void startBackend() throws Exception {
		ShopBackend.start();
		ShopBackend.reset();
		Constant.store_id = "";
		Constant.isShanghuLogin = true;
	}

	/** Runs the main looper until the condition holds (the app's HTTP answers arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending answers arrive for a short while (for checks that something did not happen). */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Makes an account on the backend and logs the app's HTTP client in with it, as LoginActivity does
	 * (LOGIN, then the returned callback url). storeId "0" is a merchant.
	 */
	public static Map<String, Object> login(String phone, String password, String storeId) throws Exception {
		Map<String, Object> user = AccountApi.addUser(phone, password, storeId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		final String[] answer = new String[1];
		send(RequestUrlConsts.LOGIN, params, answer);
		String url = new com.google.gson.JsonParser().parse(answer[0]).getAsJsonObject()
				.getAsJsonObject("err_msg").get("url").getAsString();
		send(url, new RequestParams(), answer);
		return user;
	}

	private static void send(String url, RequestParams params, final String[] answer) throws Exception {
		answer[0] = null;
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				answer[0] = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException e, String s) {
				answer[0] = "failure: " + s;
			}
		});
		waitFor(() -> answer[0] != null);
	}
}
