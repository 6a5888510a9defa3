/*
 * Sends form POSTs through the shared xUtils client from APPRestClient, turns each reply into
 * calls on an XuRequestCallback, and downloads files on a plain thread. Post copies the map into
 * body parameters and tags the request with the current generation. When the reply comes back,
 * Post hands the text to dispatch, which reads err_code and err_msg. CancelAsynQue bumps the
 * shared generation, so every reply from an earlier generation is dropped. Downloads ignore the
 * generation and report through the main-thread Handler.
 */
package com.wd350.wsc.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.utils.okhttp.callback.filecallback.MyFileRequestCallback;
import com.wd350.wsc.utils.service.APPRestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * 第二个请求工具：表单POST，结果按 err_code/err_msg 解析后回调 XuRequestCallback。
 * 与 APPRestClient 共用同一个客户端(同一登录cookie)。
 */
public class HttpUtils {

	/**
	 * Lazily created single instance, guarded by the synchronized getInstance.
	 */
	private static HttpUtils instance;
	/**
	 * downLoadFile posts progress, success and failure through this Handler, so those callbacks
	 * run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 每次 CancelAsynQue 后递增，之前发出的请求结果不再回调
	private volatile int generation = 0;

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/**
	 * Convenience overload that passes a null context.
	 */
	public <T> void Post(String url, Map<String, String> params, boolean isCache, XuRequestCallback<T> callback) {
		Post(null, url, params, isCache, callback);
	}

	/**
	 * params must be non-null; an empty map sends a POST with no body fields.
	 */
	public <T> void Post(Context context, String url, Map<String, String> params, boolean isCache, final XuRequestCallback<T> callback) {
		RequestParams reParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			reParams.addBodyParameter(entry.getKey(), entry.getValue());
		}
		// Captured at send time. If CancelAsynQue runs before the reply, generation goes from 0 to
		// 1 and the 0 != 1 checks drop both success and failure.
		final int requestGeneration = generation;
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, url, reParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (requestGeneration == generation) {
					dispatch(responseInfo.result, callback);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (requestGeneration == generation) {
					// Transport failures always report code "-1" with the message xUtils supplies.
					callback.onFailure("-1", s);
				}
			}
		});
	}

	/**
	 * Raw mode passes the text through untouched. Otherwise a reply that is not a JSON object
	 * fails with "-1" and the text, a missing err_code counts as "-1", and only "0" succeeds.
	 * Example: {"err_code":0,"err_msg":[{..},{..}]} reads code "0" and yields a two-element list
	 * through OnSuccess(ArrayList).
	 */
	@SuppressWarnings("unchecked")
	private <T> void dispatch(String result, XuRequestCallback<T> callback) {
		Logs.e("HttpUtils", result);
		if (callback.isResultString()) {
			// A String type gets the text as T; any other type gets OnSuccess(String, String) with
			// an empty second argument.
			if (callback.getClazz() == String.class) {
				callback.OnSuccess((T) result);
			} else {
				callback.OnSuccess(result, "");
			}
			return;
		}
		JsonObject jsonObject;
		try {
			// getAsJsonObject also throws on a top-level array or primitive, so those land in the
			// catch just like an HTML error page.
			jsonObject = new JsonParser().parse(result).getAsJsonObject();
		} catch (Exception e) {
			callback.onFailure("-1", result);
			return;
		}
		String errCode = jsonObject.has("err_code") ? jsonObject.get("err_code").getAsString() : "-1";
		JsonElement errMsg = jsonObject.get("err_msg");
		if (!"0".equals(errCode)) {
			// A text err_msg goes as it is, an object or array err_msg is sent as its JSON text,
			// and a missing or null one is sent as "".
			callback.onFailure(errCode, errMsg == null || errMsg.isJsonNull() ? "" : (errMsg.isJsonPrimitive() ? errMsg.getAsString() : errMsg.toString()));
			return;
		}
		ResultManager<T> manager = new ResultManager<T>();
		// On success, a text or missing message goes to OnSuccess(String, String), not to
		// OnSuccess(T).
		if (errMsg == null || errMsg.isJsonNull() || errMsg.isJsonPrimitive()) {
			callback.OnSuccess(errMsg == null || errMsg.isJsonNull() ? "" : errMsg.getAsString(), "");
		} else if (errMsg.isJsonArray()) {
			ArrayList<T> list = new ArrayList<T>();
			for (JsonElement element : errMsg.getAsJsonArray()) {
				// Each array element is resolved separately with the callback's class.
				list.add(manager.resolveEntity(callback.getClazz(), element));
			}
			callback.OnSuccess(list);
		} else {
			callback.OnSuccess(manager.resolveEntity(callback.getClazz(), errMsg));
		}
	}

	/**
	 * 丢弃尚未返回的请求结果
	 */
	public void CancelAsynQue() {
		// Only affects Post replies still in flight; results already delivered are not undone.
		generation++;
	}

	/**
	 * 下载文件到 dir/fileName，进度与结果回调在主线程
	 */
	public void downLoadFile(final String url, final String dir, final String fileName, final MyFileRequestCallback<File> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File folder = new File(dir);
					folder.mkdirs();
					final File file = new File(folder, fileName);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// This is -1 when the server gives no length; progress is then reported as
					// (done, done).
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long current = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						final long done = current;
						// One post per buffer read, all through the same Handler, so OnSuccess
						// arrives after the last progress call.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onPogress(total > 0 ? total : done, done);
							}
						});
					}
					out.close();
					in.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.OnSuccess(file);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null exception message into "null".
							callback.OnFail("-1", String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
