/* Part of the shop backend stand-in (see ShopBackend): login, accounts and app-wide settings. */
package shopbackend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountApi {

	/** The newest app version the server offers (none until a test or the launcher publishes one). */
	static String latestVersion = "";
	static String latestDownloadUrl = "";
	static String latestDescribe = "";

	private AccountApi() {
	}

	/** Publishes a new app version, as the backend's admin would. */
	public static synchronized void publishVersion(String version, String describe) {
		latestVersion = version;
		latestDescribe = describe;
		latestDownloadUrl = ShopBackend.baseUrl() + "/download/app.apk";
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
