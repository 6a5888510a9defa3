/*
 * Request callback contract: OnSuccess with a result string, OnFail with a code and message, and
 * OnFinsh.
 */
package com.wd350.wsc.utils.okhttp.callback;

public interface ResponseCallback {

	public void OnSuccess(String classinfo);

	public void OnFail(String requestCode, String error_Msg);

	public void OnFinsh();
}
