/*
 * Carries the target class and the raw-text flag that HttpUtils.dispatch reads to choose which
 * OnSuccess overload to call.
 */
package com.wd350.wsc.utils.okhttp.callback;

import java.util.ArrayList;

/**
 * HttpUtils.Post 的回调。
 * 普通模式：err_code 为 0 时把 err_msg 解析为 T(对象)或 ArrayList&lt;T&gt;(数组)，err_msg 为文字时交给
 * OnSuccess(String, String)；其它 err_code 交给 onFailure。
 * 原样模式(isResultString)：整个返回文本交给 OnSuccess(String)(T 为 String 时) 或 OnSuccess(String, String)。
 */
public abstract class XuRequestCallback<T> {

	private Class<T> clazz;
	/**
	 * Stays false unless the two-argument constructor sets it.
	 */
	private boolean isResultString;

	public XuRequestCallback(Class<T> clazz) {
		this(clazz, false);
	}

	public XuRequestCallback(Class<T> clazz, boolean isResultString) {
		this.clazz = clazz;
		this.isResultString = isResultString;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public boolean isResultString() {
		return isResultString;
	}

	/**
	 * 返回文字结果(或原样返回的整个结果)
	 */
	public abstract void OnSuccess(String result, String introduction);

	public abstract void OnSuccess(T t);

	/**
	 * Empty by default, so a subclass that doesn't override it gets nothing for array results;
	 * onFailure behaves the same way.
	 */
	public void OnSuccess(ArrayList<T> t) {
	}

	public void onFailure(String errorCode, String errorMsg) {
	}
}
