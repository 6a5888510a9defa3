/*
 * Defines two broadcast action strings and helpers that each send a bare Intent with one action
 * through the given Context. Receivers react only if registered for the same action string.
 */
package com.wd350.wsc.constants;

import android.content.Context;
import android.content.Intent;

/**
 * 广播常量
 */
public class BRDConstant {

	// 回到主页店铺tab
	public static final String JUMP_MAIN = "com.wd350.wsc.JUMP_MAIN";
	// 回到主页客户tab
	public static final String JUMP_MAIN_CUSTOMER = "com.wd350.wsc.JUMP_MAIN_CUSTOMER";

	public static void jumpMain(Context context) {
		context.sendBroadcast(new Intent(JUMP_MAIN));
	}

	public static void jumpMainCustomer(Context context) {
		context.sendBroadcast(new Intent(JUMP_MAIN_CUSTOMER));
	}
}
