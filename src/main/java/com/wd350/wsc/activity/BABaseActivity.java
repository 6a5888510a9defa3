package com.wd350.wsc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.WaitingDialog;

/**
 * 页面基类：setContentView(getContentLayout()) 后依次调用 initGui、initData、initAction
 */
public abstract class BABaseActivity extends FragmentActivity {

	protected Activity activity;
	private WaitingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	public String getResString(int id) {
		return getResources().getString(id);
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}
}
