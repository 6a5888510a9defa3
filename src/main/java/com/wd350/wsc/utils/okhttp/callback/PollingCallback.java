/*
 * Adapts ResponseCallback so subclasses receive a counter with each success; nothing shown here
 * changes it from 0.
 */
package com.wd350.wsc.utils.okhttp.callback;

public abstract class PollingCallback implements ResponseCallback {
	private int currentcount = 0;

	@Override
	public void OnSuccess(String classinfo) {
		OnSuccess(currentcount, classinfo);
	}
	
	 /**
	  * Package-private, so only subclasses in this package can implement it.
	  */
	 abstract void OnSuccess(int currentcount,String classinfo);
}
