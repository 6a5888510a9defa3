/*
 * Shows the platform's about-us details. initData posts one request to ABOUT_US, and the callback
 * fills the four text rows from the first parsed record and keeps the name, site URL and QR-code
 * URL in fields. Those fields stay null until that response arrives, so the click handlers use
 * whatever the callback last stored. Tapping the official-account row opens a dialog that loads
 * the QR image with Glide, and tapping the site row opens WebViewCommonActivity through jump. The
 * BABaseActivity progress dialog is shown when the request starts and hidden on both success and
 * failure.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.aboutus.AboutUsMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.webview.JumpWebView;

import java.util.List;

/**
 * 关于我们：平台名称、公众号、官网、联系邮箱(ABOUT_US)；点公众号看二维码，点官网打开网页
 */
public class AboutUsActivity extends BABaseActivity implements View.OnClickListener, JumpWebView {
	private static final String TAG = "AboutUsActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private TextView tv_platformName;//名称
	private TextView tv_platformWechatName;//平台公众号
	private TextView tv_platformSite;//平台官网
	private TextView tv_platformEmail;//联系邮箱

	private RelativeLayout rl_platformWechatName;//平台公众号
	private RelativeLayout rl_platformSite;//平台官网

	/**
	 * Set only by the ABOUT_US callback; jump uses platformName as the page title and platformSite
	 * as the URL.
	 */
	private String platformName;
	private String platformSite;
	/**
	 * QR-code image URL for the dialog, which stays null until a response has been parsed.
	 */
	private String platform_wechat_qrcode;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_aboutus;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		tv_platformName = (TextView) findViewById(R.id.tv_platformName);
		tv_platformWechatName = (TextView) findViewById(R.id.tv_platformWechatName);
		tv_platformSite = (TextView) findViewById(R.id.tv_platformSite);
		tv_platformEmail = (TextView) findViewById(R.id.tv_platformEmail);
		rl_platformWechatName = (RelativeLayout) findViewById(R.id.rl_platformWechatName);
		rl_platformSite = (RelativeLayout) findViewById(R.id.rl_platformSite);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_aboutus));
		getContent();
	}

	/**
	 * 获取关于我们的内容
	 */
	private void getContent() {
		APPRestClient restClient = new APPRestClient();
		RequestParams params = new RequestParams();
		// The request carries no body parameters. The callback runs after initData has returned,
		// so the views found in initGui are already assigned when it writes to them.
		restClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ABOUT_US, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "关于我们Json:" + responseInfo.result);
						ResultManager<AboutUsMsgVo> rm = new ResultManager<>();
						List<AboutUsMsgVo> aboutUsMsgVos = rm.resolveEntity(AboutUsMsgVo.class, responseInfo.result, "关于我们");
						// Only the first record is used. A null or empty list, or a null first
						// record, leaves every row at its layout default and all three fields
						// null.
						if (aboutUsMsgVos != null && aboutUsMsgVos.size() > 0 && aboutUsMsgVos.get(0) != null) {
							platformName = aboutUsMsgVos.get(0).getPlatform_name();
							tv_platformName.setText(platformName);
							tv_platformWechatName.setText("平台公众号:" + aboutUsMsgVos.get(0).getPlatform_wechat_name());
							platformSite = aboutUsMsgVos.get(0).getPlatform_site();
							tv_platformSite.setText("平台官网:" + platformSite);
							tv_platformEmail.setText("联系邮箱:" + aboutUsMsgVos.get(0).getPlatform_email());
							platform_wechat_qrcode = aboutUsMsgVos.get(0).getPlatform_wechat_qrcode();
						}
						// The dialog is hidden on this path after parsing and also on failure, so
						// the dialog opened in onStart is always closed.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		rl_platformWechatName.setOnClickListener(this);
		rl_platformSite.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.rl_platformWechatName) {
			// 公众号二维码
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_platform_wechat_qrcode, null);
			dialog.setView(view);
			dialog.show();
			// The window content is replaced after show, so the ids below are looked up in the
			// layout set here, not in the view that was passed to setView.
			dialog.getWindow().setContentView(R.layout.alert_dialog_platform_wechat_qrcode);
			TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
			ImageView iv_qrcode = (ImageView) dialog.findViewById(R.id.iv_qrcode);
			// The same drawable serves as placeholder and error image, so a QR image that has not
			// loaded looks the same as one that failed.
			Glide.with(this).load(platform_wechat_qrcode).placeholder(R.drawable.customer_noresult)
					.error(R.drawable.customer_noresult).dontAnimate().into(iv_qrcode);
			tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (v.getId() == R.id.rl_platformSite) {
			// 平台官网
			if (platformSite != null && platformSite.length() > 0) {
				// Reached only when the response supplied a non-empty site URL; before that,
				// tapping the row does nothing.
				jump(platformName, platformSite);
			}
		}
	}

	@Override
	public void jump(String title, String url) {
		// This overload sets no NEED_REMOVE_TITLE extra, so WebViewCommonActivity receives only
		// the tail flag, fixed at false.
		Intent intent = new Intent(activity, WebViewCommonActivity.class);
		intent.putExtra("NEED_REMOVE_TAIL", false);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		startActivity(intent);
	}

	@Override
	public void jump(String title, String url, Boolean needRemoveTitle, Boolean needRemoveTail) {
		Intent intent = new Intent(activity, WebViewCommonActivity.class);
		intent.putExtra("NEED_REMOVE_TITLE", needRemoveTitle);
		intent.putExtra("NEED_REMOVE_TAIL", needRemoveTail);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
