/*
 * Builds every server endpoint URL by appending a fixed /app/ path to a base address taken from
 * the wsc.server system property, or a built-in local default when the property is unset. Each
 * constant is static final and computed once when the class initializes, so the base URL is fixed
 * by whatever the property held at that moment. Setting the property later changes what
 * getServiceBaseUrl returns but not any constant. Callers pick a constant and send their request
 * to it; nothing here adds parameters or query strings.
 */
package com.wd350.wsc.constants;

/**
 * 服务端接口地址
 * 服务器地址由系统属性 wsc.server 给出(默认本机 http://127.0.0.1:8360)
 */
public class RequestUrlConsts {

	/**
	 * Reads the property on every call, and the default applies only when the key is not set at
	 * all. The base should not end in a slash, because every path below starts with one; a
	 * trailing slash would give two slashes before app.
	 */
	public static String getServiceBaseUrl() {
		return System.getProperty("wsc.server", "http://127.0.0.1:8360");
	}

	/**
	 * The constants initialize in textual order, and each calls getServiceBaseUrl separately.
	 * Because all of them run during the same class initialization, they all share the same base.
	 */
	public static final String ABOUT_US = getServiceBaseUrl() + "/app/about_us";
	public static final String BINDING = getServiceBaseUrl() + "/app/binding";
	public static final String COMMON_VAR = getServiceBaseUrl() + "/app/common_var";
	public static final String COUPON = getServiceBaseUrl() + "/app/coupon";
	public static final String COUPON_PRODUCT = getServiceBaseUrl() + "/app/coupon_product";
	public static final String CUSTOMER_LIST = getServiceBaseUrl() + "/app/customer_list";
	public static final String CUSTOMER_SET = getServiceBaseUrl() + "/app/customer_set";
	public static final String CUSTOMER_VIP_CHANGE_POINT = getServiceBaseUrl() + "/app/customer_vip_change_point";
	public static final String CUSTOMER_VIP_DETAIL = getServiceBaseUrl() + "/app/customer_vip_detail";
	public static final String CUSTOMER_VIP_LIST = getServiceBaseUrl() + "/app/customer_vip_list";
	public static final String FIND_PWD = getServiceBaseUrl() + "/app/find_pwd";
	/**
	 * LOGIN follows the general rule: with wsc.server unset, it is the default base followed by
	 * /app/login. Lowercasing the constant name always gives its final path segment.
	 */
	public static final String LOGIN = getServiceBaseUrl() + "/app/login";
	public static final String MSG_POWER = getServiceBaseUrl() + "/app/msg_power";
	/**
	 * In the offline group, each name maps one-to-one onto its segment, so OFFLINE_ADD_CART ends
	 * in /app/offline_add_cart and OFFLINE_SCAN_PAY ends in /app/offline_scan_pay.
	 */
	public static final String OFFLINE_ADD_CART = getServiceBaseUrl() + "/app/offline_add_cart";
	public static final String OFFLINE_BAR_CODE = getServiceBaseUrl() + "/app/offline_bar_code";
	public static final String OFFLINE_CART_INFO = getServiceBaseUrl() + "/app/offline_cart_info";
	public static final String OFFLINE_CART_MODIFY_NUM = getServiceBaseUrl() + "/app/offline_cart_modify_num";
	public static final String OFFLINE_CHECK_PAY = getServiceBaseUrl() + "/app/offline_check_pay";
	public static final String OFFLINE_CLEAR_CART = getServiceBaseUrl() + "/app/offline_clear_cart";
	public static final String OFFLINE_DROP_ORDER = getServiceBaseUrl() + "/app/offline_drop_order";
	public static final String OFFLINE_LOGIN = getServiceBaseUrl() + "/app/offline_login";
	public static final String OFFLINE_MEMBER_INFO = getServiceBaseUrl() + "/app/offline_member_info";
	public static final String OFFLINE_POSTAGE = getServiceBaseUrl() + "/app/offline_postage";
	public static final String OFFLINE_PRODUCT_SEARCH = getServiceBaseUrl() + "/app/offline_product_search";
	public static final String OFFLINE_PRODUCT_SKU = getServiceBaseUrl() + "/app/offline_product_sku";
	public static final String OFFLINE_PUT_ORDER = getServiceBaseUrl() + "/app/offline_put_order";
	public static final String OFFLINE_RESULT = getServiceBaseUrl() + "/app/offline_result";
	public static final String OFFLINE_SCAN_PAY = getServiceBaseUrl() + "/app/offline_scan_pay";
	/**
	 * Order endpoints keep the same mapping, so ORDER_DETAIL_RETURN_SAVE ends in
	 * /app/order_detail_return_save. Renaming a constant without changing its string leaves the
	 * path untouched, and the reverse also holds.
	 */
	public static final String ORDER_CHANGE_PRICE = getServiceBaseUrl() + "/app/order_change_price";
	public static final String ORDER_CHANGE_PRICE_DESC = getServiceBaseUrl() + "/app/order_change_price_desc";
	public static final String ORDER_CLOSE = getServiceBaseUrl() + "/app/order_close";
	public static final String ORDER_DETAIL = getServiceBaseUrl() + "/app/order_detail";
	public static final String ORDER_DETAIL_COMPLETE = getServiceBaseUrl() + "/app/order_detail_complete";
	public static final String ORDER_DETAIL_RECEIVE = getServiceBaseUrl() + "/app/order_detail_receive";
	public static final String ORDER_DETAIL_RETURN = getServiceBaseUrl() + "/app/order_detail_return";
	public static final String ORDER_DETAIL_RETURN_SAVE = getServiceBaseUrl() + "/app/order_detail_return_save";
	public static final String ORDER_DETAIL_RIGHT = getServiceBaseUrl() + "/app/order_detail_right";
	public static final String ORDER_DETAIL_SELFFETCH = getServiceBaseUrl() + "/app/order_detail_selffetch";
	public static final String ORDER_DETAIL_SEND_GOODS = getServiceBaseUrl() + "/app/order_detail_send_goods";
	public static final String ORDER_DETAIL_SEND_GOODS_SAVE = getServiceBaseUrl() + "/app/order_detail_send_goods_save";
	public static final String ORDER_MANAGER_LIST = getServiceBaseUrl() + "/app/order_manager_list";
	public static final String ORDER_REMARK = getServiceBaseUrl() + "/app/order_remark";
	public static final String PEERPAY = getServiceBaseUrl() + "/app/peerpay";
	public static final String PEERPAY_SET = getServiceBaseUrl() + "/app/peerpay_set";
	public static final String PERSONAL_SET = getServiceBaseUrl() + "/app/personal_set";
	public static final String PLATFORM_SERVICE = getServiceBaseUrl() + "/app/platform_service";
	public static final String PRESENT = getServiceBaseUrl() + "/app/present";
	public static final String PRESENT_PRODUCT = getServiceBaseUrl() + "/app/present_product";
	/**
	 * Product endpoints follow the same rule; for example, PRODUCT_ADD_PROPERTY_VALUE ends in
	 * /app/product_add_property_value.
	 */
	public static final String PRODUCT_ADD_CATEGORY = getServiceBaseUrl() + "/app/product_add_category";
	public static final String PRODUCT_ADD_GROUP = getServiceBaseUrl() + "/app/product_add_group";
	public static final String PRODUCT_ADD_POSTAGE = getServiceBaseUrl() + "/app/product_add_postage";
	public static final String PRODUCT_ADD_PROPERTY = getServiceBaseUrl() + "/app/product_add_property";
	public static final String PRODUCT_ADD_PROPERTY_VALUE = getServiceBaseUrl() + "/app/product_add_property_value";
	public static final String PRODUCT_ADD_SPECIFICATIONS = getServiceBaseUrl() + "/app/product_add_specifications";
	public static final String PRODUCT_BIND = getServiceBaseUrl() + "/app/product_bind";
	public static final String PRODUCT_DELETE = getServiceBaseUrl() + "/app/product_delete";
	public static final String PRODUCT_DOWN = getServiceBaseUrl() + "/app/product_down";
	public static final String PRODUCT_EDIT = getServiceBaseUrl() + "/app/product_edit";
	public static final String PRODUCT_EDIT_GROUP = getServiceBaseUrl() + "/app/product_edit_group";
	public static final String PRODUCT_MANAGER = getServiceBaseUrl() + "/app/product_manager";
	public static final String PRODUCT_MODIFY_PROPERTY = getServiceBaseUrl() + "/app/product_modify_property";
	public static final String PRODUCT_PROMOTION = getServiceBaseUrl() + "/app/product_promotion";
	public static final String PRODUCT_SAVE = getServiceBaseUrl() + "/app/product_save";
	public static final String PRODUCT_UP = getServiceBaseUrl() + "/app/product_up";
	public static final String REGISTER = getServiceBaseUrl() + "/app/register";
	public static final String REWARD = getServiceBaseUrl() + "/app/reward";
	public static final String REWARD_PRODUCT = getServiceBaseUrl() + "/app/reward_product";
	public static final String SEND_CODE = getServiceBaseUrl() + "/app/send_code";
	/**
	 * The SQTX endpoints use the segments sqtx, sqtx_commit and sqtx_edit exactly as written in
	 * the strings.
	 */
	public static final String SQTX = getServiceBaseUrl() + "/app/sqtx";
	public static final String SQTX_COMMIT = getServiceBaseUrl() + "/app/sqtx_commit";
	public static final String SQTX_EDIT = getServiceBaseUrl() + "/app/sqtx_edit";
	/**
	 * Store endpoints keep the one-to-one mapping; for example, STORE_PHYSICAL_SET ends in
	 * /app/store_physical_set.
	 */
	public static final String STORE_ADMIN = getServiceBaseUrl() + "/app/store_admin";
	public static final String STORE_APPROVE = getServiceBaseUrl() + "/app/store_approve";
	public static final String STORE_APPROVE_SET = getServiceBaseUrl() + "/app/store_approve_set";
	public static final String STORE_CONTACT_US = getServiceBaseUrl() + "/app/store_contact_us";
	public static final String STORE_CREATE = getServiceBaseUrl() + "/app/store_create";
	public static final String STORE_LIST = getServiceBaseUrl() + "/app/store_list";
	public static final String STORE_LOGISTICS = getServiceBaseUrl() + "/app/store_logistics";
	public static final String STORE_MANAGER_INFO = getServiceBaseUrl() + "/app/store_manager_info";
	public static final String STORE_MESSAGE = getServiceBaseUrl() + "/app/store_message";
	public static final String STORE_PHYSICAL = getServiceBaseUrl() + "/app/store_physical";
	public static final String STORE_PHYSICAL_SET = getServiceBaseUrl() + "/app/store_physical_set";
	/**
	 * The path segment is spelled exactly like the constant, store_powwer. Changing the spelling
	 * of the string would target a different path on the server.
	 */
	public static final String STORE_POWWER = getServiceBaseUrl() + "/app/store_powwer";
	public static final String STORE_SAVE = getServiceBaseUrl() + "/app/store_save";
	public static final String STORE_STATISTICS = getServiceBaseUrl() + "/app/store_statistics";
	public static final String STORE_TEMPLATE = getServiceBaseUrl() + "/app/store_template";
	public static final String STORE_TEMPLATE_SET = getServiceBaseUrl() + "/app/store_template_set";
	public static final String STORE_TRANSACTION = getServiceBaseUrl() + "/app/store_transaction";
	/**
	 * SYSTEM_MESSAGE and SYSTEM_MESSAGE_DETAIL differ only by the _detail suffix in their
	 * segments.
	 */
	public static final String SYSTEM_MESSAGE = getServiceBaseUrl() + "/app/system_message";
	public static final String SYSTEM_MESSAGE_DETAIL = getServiceBaseUrl() + "/app/system_message_detail";
	public static final String TUISONG_SET = getServiceBaseUrl() + "/app/tuisong_set";
	/**
	 * UPLOAD_IMG is a plain path like the others, with no query part added here.
	 */
	public static final String UPLOAD_IMG = getServiceBaseUrl() + "/app/upload_img";
	public static final String VERSION_UPDATE = getServiceBaseUrl() + "/app/version_update";
	public static final String WEIXIN_LOGIN = getServiceBaseUrl() + "/app/weixin_login";
	/**
	 * The yuyue endpoints end the list; their segments are yuyue_hexiao_order and yuyue_manage,
	 * matching the names.
	 */
	public static final String YUYUE_HEXIAO_ORDER = getServiceBaseUrl() + "/app/yuyue_hexiao_order";
	public static final String YUYUE_MANAGE = getServiceBaseUrl() + "/app/yuyue_manage";
}
