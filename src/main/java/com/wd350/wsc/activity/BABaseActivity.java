/*
 * Base class for the app's screens. onCreate sets the shared activity reference and the layout
 * from getContentLayout, then calls initGui, initData and initAction in that order, so subclasses
 * find views before filling them and attach listeners last. It also owns one lazily created
 * waiting dialog shared by all requests of a screen, plus a share helper.
 */
package com.wd350.wsc.activity;

import android.content.Context;
import android.os.Bundle;

import com.wd350.wsc.R;
import com.wd350.wsc.fragment.base.BaseFragmentActivity;
import com.wd350.wsc.utils.WaitingDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

/**
 * 页面基类：setContentView(getContentLayout()) 后依次调用 initGui、initData、initAction
 */
public abstract class BABaseActivity extends BaseFragmentActivity {

	private WaitingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the init hooks run, because subclasses pass activity to intents, dialogs and
		// adapters inside those hooks.
		activity = this;
		setContentView(getContentLayout());
		initGui();
		initData();
		initAction();
	}

	/**
	 * 页面布局
	 */
	protected abstract int getContentLayout();

	/**
	 * 查找控件
	 */
	protected abstract void initGui();

	/**
	 * 加载数据
	 */
	protected abstract void initData();

	/**
	 * 设置监听
	 */
	protected abstract void initAction();

	public void showProgressDialog() {
		if (isFinishing()) {
			return;
		}
		// The dialog is created once and reused, so calls from several requests never stack
		// dialogs, and the isShowing check keeps show from running twice.
		if (progressDialog == null) {
			progressDialog = new WaitingDialog(this, R.style.WaitingDialogStyle);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 一键分享（对话框样式）：标题、文字、链接、站点地址、图片
	 */
	public void showShare(Context context, String shareTitle, String shareDesc, String shareLink,
			String shareSiteUrl, String shareImgUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		oks.setTitle(shareTitle);
		oks.setText(shareDesc);
		oks.setImageUrl(shareImgUrl);
		oks.setUrl(shareLink);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl(shareLink);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareSiteUrl);
		oks.show(context);
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy, so a request still in progress does not leave the
		// dialog attached to a destroyed activity.
		hideProgressDialog();
		super.onDestroy();
	}
}
