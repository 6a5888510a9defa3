/*
 * Extends ResponseCallback with OnStart, a hook for when loading begins.
 */
package com.wd350.wsc.utils.okhttp.callback;

public interface ProgressCallBack extends ResponseCallback{
	/**
	 * 开始加载
	 */
	public void OnStart();
}
