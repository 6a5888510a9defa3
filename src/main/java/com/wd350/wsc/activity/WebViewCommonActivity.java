/*
 * Generic in-app browser. It takes its title, two removal flags and the URL from the intent, and
 * turns on JavaScript with the shared native bridge. All link navigation stays inside this one
 * WebView. After every page finishes loading, it injects scripts that strip header and/or footer
 * elements when the flags ask for it. Back walks the web history first and closes the screen only
 * when no page is left to go back to.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.plugin.NativePlugin;

/**
 * 通用网页：打开 URL，标题为 TITLE；NEED_REMOVE_TITLE / NEED_REMOVE_TAIL 为 true 时
 * 页面加载完后去掉网页自带的标题栏(header) / 底部(footer)。网页经 SysClientJs 调用本地方法。
 */
public class WebViewCommonActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "WebViewCommonActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private WebView activity_webview_wv;

	/**
	 * Both flags are set from the intent in initData before the WebViewClient that reads them is
	 * installed, and the default false means nothing is stripped.
	 */
	private boolean needRemoveTitle = false;
	private boolean needRemoveTail = false;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_webview_common;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		activity_webview_wv = (WebView) findViewById(R.id.activity_webview_wv);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getIntent().getStringExtra("TITLE"));
		needRemoveTitle = getIntent().getBooleanExtra("NEED_REMOVE_TITLE", false);
		needRemoveTail = getIntent().getBooleanExtra("NEED_REMOVE_TAIL", false);

		WebSettings settings = activity_webview_wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// js桥：网页里以 SysClientJs.showWaitPanel()/hideWaitPanel() 调用
		activity_webview_wv.addJavascriptInterface(new NativePlugin(activity, activity_webview_wv), NativePlugin.NAME);
		activity_webview_wv.setWebChromeClient(new WebChromeClient());
		activity_webview_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps tapped links in this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (needRemoveTitle) {
					view.loadUrl(removeTag("header"));
				}
				if (needRemoveTail) {
					view.loadUrl(removeTag("footer"));
				}
			}
		});
		activity_webview_wv.loadUrl(getIntent().getStringExtra("URL"));
	}

	/**
	 * 去掉网页中某一类标签的js
	 */
	private String removeTag(String tag) {
		// Walks the matches from last to first because getElementsByTagName returns a live
		// collection that shrinks as elements are removed. With two headers it removes index 1 and
		// then index 0, whereas a forward loop would skip the second one.
		return "javascript:(function(){var e=document.getElementsByTagName('" + tag + "');"
				+ "for(var i=e.length-1;i>=0;i--){e[i].parentNode.removeChild(e[i]);}})()";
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

	@Override
	public void onBackPressed() {
		// Walks back through pages visited inside the WebView; only when there is no history does
		// the activity close.
		if (activity_webview_wv.canGoBack()) {
			activity_webview_wv.goBack();
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		activity_webview_wv.destroy();
		super.onDestroy();
	}
}
