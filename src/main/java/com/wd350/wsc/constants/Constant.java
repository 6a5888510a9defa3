/*
 * Holds process-wide mutable static state: login mode, current store and user, distribution names,
 * WeChat profile fields, screen size, the selected main tab and the offline cashier session. Every
 * value starts as an empty string, zero, false or true, and lasts only as long as the process.
 * ClearAllOffline resets just the offline group.
 */
package com.wd350.wsc.constants;

/**
 * 全局变量
 */
public class Constant {

	// 商户登录(true)或员工登录(false)
	public static boolean isShanghuLogin = true;
	// 当前店铺
	public static String store_id = "";
	public static String uid = "";
	// 分销名称(公共变量)
	public static String DIY_FX_NAME = "";
	public static String DIY_FX_SELLER_NAME = "";
	// 微信登录信息
	public static String openid = "";
	public static String sex = "";
	public static String province = "";
	public static String city = "";
	// 屏幕宽度
	public static int screenWidth = 0;
	// 屏幕高度
	public static int screenHeight = 0;
	// 主页当前选中的tab
	public static int currBigPosition = 0;

	// 线下收银
	public static String ticket = "";
	public static String cashier_cart_id = "";
	public static String pigcms_unionid = "";
	public static String offlineOpenid = "";
	public static String offlineUserUid = "";
	public static String offlineUserAvatar = "";
	public static String offlineUserNickname = "";
	public static String offlineUserDegreename = "";
	public static String offlineUserDegreelogo = "";
	public static String offlineUserDegreediscount = "";
	public static String offlineUserCash = "";
	public static String offlineUserPoint = "";
	public static boolean isOffline = false;
	public static boolean isOfflineScan = false;
	public static boolean isOfflineScanBack = false;

	/**
	 * 清除线下收银的全部状态
	 */
	public static void ClearAllOffline() {
		ticket = "";
		cashier_cart_id = "";
		pigcms_unionid = "";
		offlineOpenid = "";
		offlineUserUid = "";
		offlineUserAvatar = "";
		offlineUserNickname = "";
		offlineUserDegreename = "";
		offlineUserDegreelogo = "";
		offlineUserDegreediscount = "";
		offlineUserCash = "";
		offlineUserPoint = "";
		isOffline = false;
		isOfflineScan = false;
		isOfflineScanBack = false;
	}
}
