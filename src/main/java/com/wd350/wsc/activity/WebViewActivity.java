/*
 * Configures a WebView with JavaScript and DOM storage and exposes two bridges to the page: the
 * shared native plugin and InfoPlugin. It then builds the start URL from the intent extras and
 * loads it. A result is only ever set through InfoPlugin.saveInfo; leaving by the back arrow or
 * back key sets none, so the caller sees a cancel.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.plugin.NativePlugin;
import com.wd350.wsc.utils.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 商品图文详情的网页编辑：打开 URL，TYPE 为 "1" 时把已有的详情 INFO 一并带给网页；
 * 网页保存时经 GoodsInfoJs.saveInfo(info) 交回详情，以 RESULT_OK 和 "info" 返回调用者。
 */
public class WebViewActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "WebViewActivity";
	/**
	 * 网页交回详情用的js对象名
	 */
	public static final String INFO_JS_NAME = "GoodsInfoJs";

	private ImageView title_second_back;
	private TextView title_second_title;
	private WebView webview;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		title_second_title.setText("图文详情");
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Both interfaces are added before loadUrl because a WebView only exposes added objects to
		// pages loaded afterwards.
		webview.addJavascriptInterface(new NativePlugin(activity, webview), NativePlugin.NAME);
		webview.addJavascriptInterface(new InfoPlugin(), INFO_JS_NAME);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("URL");
		String info = getIntent().getStringExtra("INFO");
		Logs.e(TAG, "url:" + url);
		if ("1".equals(getIntent().getStringExtra("TYPE")) && info != null) {
			// 已有详情：带给网页作为编辑的初始内容
			try {
				// Appends with "&" if the URL already has a query and "?" otherwise, e.g.
				// "edit.html" becomes "edit.html?info=…" and "edit.html?id=5" becomes
				// "edit.html?id=5&info=…". URLEncoder turns "a b&c" into "a+b%26c", so the text
				// cannot break the query.
				url = url + (url.contains("?") ? "&" : "?") + "info=" + URLEncoder.encode(info, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logs.e(TAG, "info:" + e);
			}
		}
		webview.loadUrl(url);
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}
	}

	/**
	 * 网页保存详情
	 */
	public class InfoPlugin {
		@JavascriptInterface
		public void saveInfo(final String info) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					// The caller reads the edited text back under "info" from the RESULT_OK
					// intent.
					intent.putExtra("info", info);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity's views still exist.
		webview.destroy();
		super.onDestroy();
	}
}
