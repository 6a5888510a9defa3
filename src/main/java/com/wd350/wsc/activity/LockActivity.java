/*
 * Shows the platform's contact details over the lock screen, on top of a copy of the device
 * wallpaper, with a remote image below them. The base activity's hooks run in turn:
 * getContentLayout sets the window flags and layout, initGui binds the views, initData starts the
 * request and paints the background, and initAction wires the clicks. The request callback fills
 * the text views and saves the name, site and QR code link in fields. The WeChat row's click
 * handler later reads the saved QR link to show its dialog, and jump opens the shared web view
 * screen.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LockActivity extends BABaseActivity implements View.OnClickListener, JumpWebView {
	private static final String TAG = "LockActivity";
	private TextView tv_platformName;//名称
	private TextView tv_platformWechatName;//平台公众号
	private TextView tv_platformSite;//平台官网
	private TextView tv_platformEmail;//联系邮箱

	private RelativeLayout rl_platformWechatName;//平台公众号
	private RelativeLayout rl_platformSite;//平台官网

	/**
	 * Filled only by a successful response and null until that reply arrives, so a click before
	 * then gives Glide a null QR link.
	 */
	private String platformName;
	private String platformSite;
	private String platform_wechat_qrcode;


	private LinearLayout ll_bg;
	private ImageView iv_gif;


	@Override
	protected int getContentLayout() {
		// Show over the lock screen: dismiss keyguard, wake the screen and keep it on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return R.layout.activity_lock;
	}

	@Override
	protected void initGui() {

		tv_platformName = (TextView) findViewById(R.id.tv_platformName);
		tv_platformWechatName = (TextView) findViewById(R.id.tv_platformWechatName);
		tv_platformSite = (TextView) findViewById(R.id.tv_platformSite);
		tv_platformEmail = (TextView) findViewById(R.id.tv_platformEmail);
		rl_platformWechatName = (RelativeLayout) findViewById(R.id.rl_platformWechatName);
		rl_platformSite = (RelativeLayout) findViewById(R.id.rl_platformSite);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		iv_gif = (ImageView) findViewById(R.id.iv_gif);
	}

	@Override
	protected void initData() {

		// The request is sent in the background and its fields are filled later in onSuccess, so
		// they are not yet set when this method returns.
		getContent();
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		// The wallpaper drawable must be a BitmapDrawable for this cast to succeed; its bitmap is
		// wrapped in a new drawable to serve as the background.
		Bitmap bm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
		ll_bg.setBackgroundDrawable(new BitmapDrawable(bm));

		// The same drawable stands in while the image loads and when the load fails, and
		// dontAnimate shows the result without a fade.
		Glide.with(this)
				.load("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1328551814,1132221539&fm=26&gp=0.jpg")
				.placeholder(R.drawable.customer_noresult)
				.error(R.drawable.customer_noresult)
				.dontAnimate()
				.into(iv_gif);
	}

	private void getContent() {
		APPRestClient restClient = new APPRestClient();
		RequestParams params = new RequestParams();
		// The request is sent with no parameters. The progress dialog opens in onStart and is
		// closed on both the success and the failure path.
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

						// Only the first entry is read. When the list is null, no view or field
						// changes and the views keep their layout text.
						if (aboutUsMsgVos != null && aboutUsMsgVos.get(0) != null) {
							platformName = aboutUsMsgVos.get(0).getPlatform_name();
							tv_platformName.setText(platformName);
							// The label prefixes are added only on display, so the saved fields
							// hold the raw values from the reply.
							tv_platformWechatName.setText("平台公众号:" + aboutUsMsgVos.get(0).getPlatform_wechat_name());
							platformSite = aboutUsMsgVos.get(0).getPlatform_site();
							tv_platformSite.setText("平台官网:" + platformSite);
							tv_platformEmail.setText("联系邮箱:" + aboutUsMsgVos.get(0).getPlatform_email());
							platform_wechat_qrcode = aboutUsMsgVos.get(0).getPlatform_wechat_qrcode();
						}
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
		rl_platformWechatName.setOnClickListener(this);
		rl_platformSite.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_platformWechatName) {
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.alert_dialog_platform_wechat_qrcode, null);
			dialog.setView(view);
			dialog.show();
			// The close button and image are looked up after show() and after this content is set,
			// because findViewById on a dialog searches its window content.
			dialog.getWindow().setContentView(R.layout.alert_dialog_platform_wechat_qrcode);

			TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
			ImageView iv_qrcode = (ImageView) dialog.findViewById(R.id.iv_qrcode);
			// Loads the QR link saved by onSuccess, with the same placeholder drawable for loading
			// and failure.
			Glide.with(this).load(platform_wechat_qrcode).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(iv_qrcode);

			tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (v.getId() == R.id.rl_platformSite) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void jump(String title, String url, Boolean needRemoveTitle, Boolean needRemoveTail) {

	}

	@Override
	public void jump(String title, String url) {
		Intent intent = new Intent(activity, WebViewCommonActivity.class);
		// The extra keys must match the names that WebViewCommonActivity reads. Tail removal is
		// always false from this screen.
		intent.putExtra("NEED_REMOVE_TAIL", false);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		startActivity(intent);
	}
}
