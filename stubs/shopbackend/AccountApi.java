/* Part of the shop backend stand-in (see ShopBackend): login, accounts, register and passwords, WeChat binding, the
 * personal profile, system messages, push switch, image upload, app-wide settings and the pages the web views open. */
package shopbackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountApi {

	/** The newest app version the server offers (none until a test or the launcher publishes one). */
	static String latestVersion = "";
	static String latestDownloadUrl = "";
	static String latestDescribe = "";
	static byte[] latestPackage = new byte[0];

	private AccountApi() {
	}

	/** Publishes a new app version and its package (the apk's bytes, served at the download address), as the backend's admin would. */
	public static synchronized void publishVersion(String version, String describe, byte[] apk) {
		latestVersion = version;
		latestDescribe = describe;
		latestPackage = apk;
		latestDownloadUrl = ShopBackend.baseUrl() + "/download/app.apk";
	}

	/**
	 * The verification code the server last issued for this phone (SEND_CODE), or null. No SMS is sent:
	 * a test or the launcher reads the code here.
	 */
	public static synchronized String lastCode(String phone) {
		Map<String, Object> row = Data.table("sms_code").find("phone", phone);
		return row == null ? null : (String) row.get("code");
	}

	/** Sets the platform's about-us details, as the backend's admin would. */
	public static synchronized void setPlatform(String name, String wechatName, String email) {
		Map<String, Object> row = platform();
		row.put("platform_name", name);
		row.put("platform_wechat_name", wechatName);
		row.put("platform_email", email);
	}

	/** Sends a system message to a store, as the platform's admin would; it starts unread. */
	public static synchronized Map<String, Object> addSystemMessage(String storeId, String title, String content) {
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("pigcms_id", Data.nextId());
		msg.put("id", msg.get("pigcms_id"));
		msg.put("store_id", storeId);
		msg.put("title", title);
		msg.put("content", content);
		msg.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		msg.put("status", "0");
		return Data.table("system_message").insert(msg);
	}

	/** The platform's settings row (made with the server's own defaults on first use). */
	static Map<String, Object> platform() {
		Data.Table table = Data.table("platform");
		if (table.rows.isEmpty()) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("platform_name", "微店铺管理平台");
			row.put("platform_wechat_name", "微店铺");
			row.put("platform_email", "service@example.com");
			row.put("platform_copyright", "");
			table.insert(row);
		}
		return table.rows.get(0);
	}

	/** Adds an account directly, as the backend's admin would (store_id "0" for a merchant). */
	public static synchronized Map<String, Object> addUser(String phone, String password, String storeId) {
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("uid", Data.nextId());
		user.put("id", user.get("uid"));
		user.put("phone", phone);
		user.put("password", password);
		user.put("nickname", phone);
		user.put("store_id", storeId);
		return Data.table("user").insert(user);
	}

	static void register() {
		ShopBackend.route("common_var", call -> {
			Map<String, Object> var = new LinkedHashMap<>();
			var.put("DIY_FX_NAME", "分销");
			var.put("DIY_FX_SELLER_NAME", "分销商");
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("common_var", var);
			return msg;
		});
		ShopBackend.route("msg_power", call -> {
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("is_used_sms", "1");
			return msg;
		});
		ShopBackend.route("version_update", call -> {
			Map<String, Object> msg = new LinkedHashMap<>();
			boolean newer = !latestVersion.isEmpty() && compareVersions(latestVersion, call.param("version_id")) > 0;
			msg.put("has_version", newer ? "1" : "0");
			msg.put("must_update", "0");
			msg.put("version_id", newer ? latestVersion : call.param("version_id"));
			msg.put("describe", newer ? latestDescribe : "");
			msg.put("introdution", newer ? latestDescribe : "");
			msg.put("download_url", newer ? latestDownloadUrl : "");
			return msg;
		});
		// 新版本安装包：最近发布的版本的 apk
		ShopBackend.route("/download/app.apk", call -> new Reply.Bytes(latestPackage));
		ShopBackend.route("login", call -> {
			Map<String, Object> user = Data.table("user").find("phone", call.param("phone"));
			if (user == null) {
				return Reply.fail(1001, "该手机号未注册");
			}
			if (!call.param("password").equals(user.get("password"))) {
				return Reply.fail(1001, "密码错误");
			}
			return loginAnswer(user);
		});
		// 发送短信验证码(type reg 注册 / forget 找回密码)：不发短信，验证码留在服务端(lastCode)
		ShopBackend.route("send_code", call -> {
			String phone = call.param("phone");
			if (!call.has("phone")) {
				return Reply.fail(1001, "请输入手机号");
			}
			Map<String, Object> user = Data.table("user").find("phone", phone);
			if ("reg".equals(call.param("type")) && user != null) {
				return Reply.fail(1001, "该手机号已注册");
			}
			if ("forget".equals(call.param("type")) && user == null) {
				return Reply.fail(1001, "该手机号未注册");
			}
			Map<String, Object> row = Data.table("sms_code").find("phone", phone);
			if (row == null) {
				row = new LinkedHashMap<>();
				row.put("phone", phone);
				Data.table("sms_code").insert(row);
			}
			row.put("type", call.param("type"));
			row.put("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
			return Reply.ok("验证码已发送");
		});
		ShopBackend.route("register", call -> {
			String phone = call.param("phone");
			if (!call.has("phone") || !call.has("password")) {
				return Reply.fail(1001, "请输入手机号和密码");
			}
			if (Data.table("user").find("phone", phone) != null) {
				return Reply.fail(1001, "该手机号已注册");
			}
			if (!call.param("password").equals(call.param("re_password"))) {
				return Reply.fail(1001, "两次输入的密码不一致");
			}
			if (!checkCode(phone, "reg", call.param("code"))) {
				return Reply.fail(1001, "验证码错误");
			}
			addUser(phone, call.param("password"), "0");
			return Reply.ok("注册成功");
		});
		ShopBackend.route("find_pwd", call -> {
			Map<String, Object> user = Data.table("user").find("phone", call.param("phone"));
			if (user == null) {
				return Reply.fail(1001, "该手机号未注册");
			}
			if (!call.has("new_password") || !call.param("new_password").equals(call.param("re_password"))) {
				return Reply.fail(1001, "两次输入的密码不一致");
			}
			if (!checkCode(call.param("phone"), "forget", call.param("code"))) {
				return Reply.fail(1001, "验证码错误");
			}
			user.put("password", call.param("new_password"));
			return Reply.ok("密码修改成功");
		});
		// 微信登录：openid 已绑定账号时同账号登录，否则要先绑定手机号
		ShopBackend.route("weixin_login", call -> {
			Map<String, Object> user = call.has("openid") ? Data.table("user").find("openid", call.param("openid")) : null;
			if (user == null) {
				return Reply.fail(1001, "该微信尚未绑定手机号");
			}
			return Reply.ok(loginAnswer(user));
		});
		// 把微信 openid 绑定到手机号的账号上(没有该手机号的账号时新建一个商户账号)
		ShopBackend.route("binding", call -> {
			if (!call.has("openid") || !call.has("phone")) {
				return Reply.fail(1001, "绑定信息不完整");
			}
			Map<String, Object> other = Data.table("user").find("openid", call.param("openid"));
			if (other != null) {
				return Reply.fail(1001, "该微信已绑定手机号");
			}
			Map<String, Object> user = Data.table("user").find("phone", call.param("phone"));
			if (user == null) {
				user = addUser(call.param("phone"), "", "0");
				if (call.has("nickname")) {
					user.put("nickname", call.param("nickname"));
				}
				user.put("avatar", call.param("avatar"));
				user.put("sex", call.param("sex"));
			}
			user.put("openid", call.param("openid"));
			return Reply.ok("绑定成功");
		});
		// 个人账号：不带 action 时读资料，带 action 时改一项(nickname/intro/sex/avatar/password)
		ShopBackend.route("personal_set", call -> {
			Map<String, Object> user = call.user();
			String action = call.param("action");
			if (action.isEmpty()) {
				Map<String, Object> info = new LinkedHashMap<>();
				info.put("avatar", user.get("avatar"));
				info.put("nickname", user.get("nickname"));
				info.put("phone", user.get("phone"));
				info.put("intro", user.get("intro"));
				info.put("sex", user.get("sex"));
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("userinfo", info);
				return Reply.ok(msg);
			}
			if ("password".equals(action)) {
				if (!call.param("old_password").equals(user.get("password"))) {
					return Reply.fail(1001, "原密码错误");
				}
				user.put("password", call.param("new_password"));
				return Reply.ok("修改成功");
			}
			if (!"nickname".equals(action) && !"intro".equals(action) && !"sex".equals(action) && !"avatar".equals(action)) {
				return Reply.fail(1001, "不支持的修改");
			}
			user.put(action, call.param(action));
			return Reply.ok("修改成功");
		});
		// 上传图片(各处共用)：存下文件，答复它在本服务上的地址
		ShopBackend.route("upload_img", call -> {
			if (call.files.isEmpty()) {
				return Reply.fail(1001, "没有上传文件");
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("data", call.files.values().iterator().next());
			Data.table("upload").insert(row);
			return Reply.ok(ShopBackend.baseUrl() + "/upload?id=" + row.get("id"));
		});
		ShopBackend.route("/upload", call -> {
			Map<String, Object> row = Data.table("upload").get(call.param("id"));
			if (row == null) {
				return Reply.fail(404, "no such file");
			}
			return new Reply.Bytes((byte[]) row.get("data"));
		});
		ShopBackend.route("about_us", call -> {
			Map<String, Object> msg = new LinkedHashMap<>(platform());
			msg.remove("id");
			msg.put("platform_site", ShopBackend.baseUrl() + "/wap/about.html");
			msg.put("platform_wechat_qrcode", "");
			return Reply.ok(msg);
		});
		// 推送消息开关：jpush_open "0" 开，"1" 关，记在店铺上(STORE_MANAGER_INFO 读回)
		ShopBackend.route("tuisong_set", call -> {
			call.user();
			Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
			if (store == null) {
				return Reply.fail(1001, "店铺不存在");
			}
			store.put("jpush_open", call.param("jpush_open"));
			return Reply.ok("设置成功");
		});
		// 系统消息列表：type "0" 未读，"1" 已读
		ShopBackend.route("system_message", call -> {
			call.user();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("system_message").where("store_id", call.storeId())) {
				if (call.param("type").equals(row.get("status"))) {
					list.add(message(row));
				}
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("count", String.valueOf(list.size()));
			msg.put("list", list);
			return Reply.ok(msg);
		});
		// 系统消息详情：读过即为已读
		ShopBackend.route("system_message_detail", call -> {
			call.user();
			Map<String, Object> row = Data.table("system_message").find("pigcms_id", call.param("msg_id"));
			if (row == null) {
				return Reply.fail(1001, "消息不存在");
			}
			row.put("status", "1");
			return Reply.ok(message(row));
		});
		// 网页：平台官网(关于我们打开)，页面经 SysClientJs 开关等待层
		ShopBackend.route("/wap/about.html", call -> new Reply.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(platform().get("platform_name")) + "</title></head><body>"
				+ "<header><h2>" + html(platform().get("platform_name")) + "</h2></header>"
				+ "<p>公众号：" + html(platform().get("platform_wechat_name")) + "</p>"
				+ "<p>联系邮箱：" + html(platform().get("platform_email")) + "</p>"
				+ "<button id=\"wait\" onclick=\"window.SysClientJs.showWaitPanel();"
				+ "setTimeout(function(){window.SysClientJs.hideWaitPanel();},1000);\">刷新</button>"
				+ "<footer>" + html(platform().get("platform_copyright")) + "</footer></body></html>"));
		// 登录返回的回调地址：打开后本会话即为该用户
		ShopBackend.route("/callback", call -> {
			Map<String, Object> token = Data.table("login_token").find("token", call.param("token"));
			if (token == null) {
				return new Reply.Raw("0");
			}
			call.session().put("uid", token.get("uid"));
			return new Reply.Raw("1");
		});
	}

	/** err_msg of a successful login: the callback url, and for staff the store and uid. */
	static Map<String, Object> loginAnswer(Map<String, Object> user) {
		Map<String, Object> token = new LinkedHashMap<>();
		token.put("token", UUID.randomUUID().toString());
		token.put("uid", user.get("uid"));
		Data.table("login_token").insert(token);
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("url", ShopBackend.baseUrl() + "/callback?token=" + token.get("token"));
		Object storeId = user.get("store_id");
		if (storeId == null || "0".equals(storeId.toString())) {
			msg.put("store_id", 0);
		} else {
			msg.put("store_id", storeId.toString());
			msg.put("uid", user.get("uid").toString());
		}
		return msg;
	}

	/** Whether the code matches the one last issued to this phone for this purpose; a matching code is used up. */
	static boolean checkCode(String phone, String type, String code) {
		Map<String, Object> row = Data.table("sms_code").find("phone", phone);
		if (row == null || !type.equals(row.get("type")) || !code.equals(row.get("code"))) {
			return false;
		}
		Data.table("sms_code").remove(row);
		return true;
	}

	/** A system message as the app reads it (SystemMessageVo). */
	static Map<String, Object> message(Map<String, Object> row) {
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("pigcms_id", row.get("pigcms_id"));
		msg.put("title", row.get("title"));
		msg.put("content", row.get("content"));
		msg.put("dateline", row.get("dateline"));
		return msg;
	}

	/** Text made safe to put in a page. */
	static String html(Object text) {
		return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Compares dotted version names numerically ("1.10" > "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
