/*
 * Base fragment that inflates the subclass's layout and then runs a fixed sequence of init hooks.
 * It registers itself with the host so the host can route the back key to it, and it forwards
 * progress and share calls to the host activity. activity and mainView are both set before any
 * hook runs.
 */
package com.wd350.wsc.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wd350.wsc.activity.BABaseActivity;


/**
 * Fragment基类：加载 getMianLayout() 后依次调用 initView、initData、initAction
 */
public abstract class BaseFragment extends Fragment {

	protected Activity activity;
	protected View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mainView = inflater.inflate(getMianLayout(), container, false);
		initView();
		initData();
		initAction();
		return mainView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 告诉宿主当前显示的fragment，返回键先交给它处理
		if (activity instanceof BackHandledInterface) {
			((BackHandledInterface) activity).setSelectedFragment(this);
		}
	}

	/**
	 * Layout resource id that onCreateView inflates before it calls initView, initData and
	 * initAction.
	 */
	public abstract int getMianLayout();

	public abstract void initView();

	public abstract void initData();

	public abstract void initAction();

	/**
	 * 返回键：true 表示已处理
	 */
	public abstract boolean onBackPressed();

	public abstract void clear();

	/**
	 * Does nothing when the host is not a BABaseActivity; hideProgressDialog follows the same
	 * rule.
	 */
	public void showProgressDialog() {
		if (activity instanceof BABaseActivity) {
			((BABaseActivity) activity).showProgressDialog();
		}
	}

	public void hideProgressDialog() {
		if (activity instanceof BABaseActivity) {
			((BABaseActivity) activity).hideProgressDialog();
		}
	}

	/**
	 * 一键分享（对话框样式）：标题、文字、链接、站点地址、图片
	 */
	public void showShare(Context context, String shareTitle, String shareDesc, String shareLink,
			String shareSiteUrl, String shareImgUrl) {
		((BABaseActivity) activity).showShare(context, shareTitle, shareDesc, shareLink, shareSiteUrl, shareImgUrl);
	}
}
