/* Part of the shop backend stand-in (see ShopBackend): the calls for stores, store settings and the shop tab's figures. */
package shopbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StoreApi {

	/** Order statuses that mean the buyer has paid (2 待发货, 3 已发货, 4 已完成, 7 已收货). */
	static final List<String> PAID_STATUSES = Arrays.asList("2", "3", "4", "7");

	/** The notice shown on the create-store form (the platform's text; its admin may change it). */
	static String readmeTitle = "《开店须知》";
	static String readmeContent = "创建店铺即表示同意遵守平台的经营规则与分销规则。";

	private StoreApi() {
	}

	/** Adds a main business category, as the platform's admin would (parentId "0" for a top category). */
	public static synchronized Map<String, Object> addSaleCategory(String name, String parentId) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("cat_id", Data.nextId());
		row.put("id", row.get("cat_id"));
		row.put("name", name);
		row.put("parent_id", parentId);
		return Data.table("sale_category").insert(row);
	}

	/** Adds a store to a merchant's account (uid), as the platform's admin would; the app's way is STORE_SAVE. */
	public static synchronized Map<String, Object> addStore(Object uid, String name) {
		return newStore(uid, name);
	}

	static Map<String, Object> newStore(Object uid, String name) {
		Map<String, Object> store = new LinkedHashMap<>();
		String storeId = Data.nextId();
		store.put("id", storeId);
		store.put("store_id", storeId);
		store.put("uid", uid.toString());
		store.put("name", name);
		store.put("logo", "");
		store.put("intro", "");
		store.put("url", ShopBackend.baseUrl() + "/wap/home?store_id=" + storeId);
		store.put("sale_category_fid", "");
		store.put("sale_category_id", "");
		store.put("linkman", "");
		store.put("tel", "");
		store.put("qq", "");
		store.put("legal_person", "");
		store.put("province", "");
		store.put("city", "");
		store.put("area", "");
		store.put("address", "");
		store.put("jpush_open", "0");
		store.put("package_time", "0");
		store.put("package_time_txt", "");
		store.put("assess_level_pic", "");
		store.put("app_store_ok", "1");
		store.put("error_txt", "");
		store.put("add_time", now());
		return Data.table("store").insert(store);
	}

	/**
	 * Sets the store's rules for its members, as its admin would (the app cannot), kept in "member_rules" under these
	 * keys: points for cash — price (points to the yuan), is_percent/percent (at most percent% of the order),
	 * is_limit/offset_limit (at most that many yuan), is_consume_min/consume_min (only from that order amount); points
	 * earned — order_consume "0": consume_point for every consume_money paid, "1": one for every proport_money paid;
	 * can_use_balance "1": members may pay from their balance.
	 */
	public static synchronized void setMemberRules(String storeId, Map<String, String> rules) {
		Map<String, Object> row = Data.table("member_rules").find("store_id", storeId);
		if (row == null) {
			row = Data.table("member_rules").insert(new LinkedHashMap<>(Map.of("store_id", storeId)));
		}
		row.putAll(rules);
	}

	/** Sets the notice of the create-store form, as the platform's admin would. */
	public static synchronized void setCreateReadme(String title, String content) {
		readmeTitle = title;
		readmeContent = content;
	}

	static void register() {
		registerSettings();
		// 我的店铺：当前登录商户名下的店铺
		ShopBackend.route("store_list", call -> {
			Map<String, Object> user = call.user();
			List<Map<String, Object>> stores = new ArrayList<>();
			for (Map<String, Object> store : Data.table("store").where("uid", user.get("uid"))) {
				stores.add(storeVo(store));
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("stores", stores);
			return msg;
		});
		// 创建店铺权限：商户(store_id 为 0)可以，店员不可以
		ShopBackend.route("store_powwer", call -> {
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("create_store_status", isMerchant(call.user()));
			return msg;
		});
		// 创建店铺表单：主营类目(两级)与开店须知
		ShopBackend.route("store_create", call -> {
			call.user();
			List<Map<String, Object>> categories = new ArrayList<>();
			for (Map<String, Object> parent : Data.table("sale_category").where("parent_id", "0")) {
				List<Map<String, Object>> children = new ArrayList<>();
				for (Map<String, Object> child : Data.table("sale_category").where("parent_id", parent.get("cat_id"))) {
					Map<String, Object> c = new LinkedHashMap<>();
					c.put("cat_id", child.get("cat_id"));
					c.put("name", child.get("name"));
					children.add(c);
				}
				Map<String, Object> p = new LinkedHashMap<>();
				p.put("cat_id", parent.get("cat_id"));
				p.put("name", parent.get("name"));
				p.put("children", children);
				categories.add(p);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("is_check_mobile", "0");
			msg.put("has_company", false);
			msg.put("categories", categories);
			msg.put("readme_title", readmeTitle);
			msg.put("readme_content", readmeContent);
			msg.put("diy_attestation_count", "0");
			return msg;
		});
		// 保存新店铺：归当前商户
		ShopBackend.route("store_save", call -> {
			Map<String, Object> user = call.user();
			if (!isMerchant(user)) {
				return Reply.fail(1001, "您没有创建店铺的权限");
			}
			String name = call.param("store_name").trim();
			if (name.isEmpty()) {
				return Reply.fail(1001, "请输入店铺名称");
			}
			for (Map<String, Object> store : Data.table("store").where("uid", user.get("uid"))) {
				if (name.equals(store.get("name"))) {
					return Reply.fail(1001, "店铺名称已存在");
				}
			}
			Map<String, Object> store = newStore(user.get("uid"), name);
			store.put("sale_category_fid", call.param("sale_category_fid"));
			store.put("sale_category_id", call.param("sale_category_id"));
			store.put("linkman", call.param("contact_man"));
			store.put("tel", call.param("tel"));
			store.put("qq", call.param("qq"));
			store.put("legal_person", call.param("legal_person"));
			store.put("province", call.param("province"));
			store.put("city", call.param("city"));
			store.put("area", call.param("area"));
			store.put("address", call.param("address"));
			return Reply.ok("店铺创建成功");
		});
		// 店铺首页：打开该店铺(记入会话)，给出店铺、权限和从订单、访客记录数出来的数字
		ShopBackend.route("store_message", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> store = Data.table("store").find("store_id", call.param("store_id"));
			if (store == null || !canOpen(user, store)) {
				return Reply.fail(1001, "店铺不存在");
			}
			String storeId = store.get("store_id").toString();
			call.session().put("store_id", storeId);
			long now = now();
			long today = startOfToday();
			Map<String, Object> rbac = new LinkedHashMap<>();
			rbac.put("order", "1");
			rbac.put("goods", "1");
			rbac.put("reservation", "1");
			rbac.put("shouyintai", "1");
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("store", storeVo(store));
			msg.put("rbac", rbac);
			msg.put("store_uv_today", String.valueOf(visitors(storeId, today, now + 1)));
			msg.put("store_uv_yestoday", String.valueOf(visitors(storeId, today - DAY, today)));
			msg.put("week_orders", String.valueOf(orders(storeId, now - 7 * DAY).size()));
			BigDecimal income = BigDecimal.ZERO;
			for (Map<String, Object> order : orders(storeId, now - 30 * DAY)) {
				if (PAID_STATUSES.contains(String.valueOf(order.get("status")))) {
					income = income.add(new BigDecimal(String.valueOf(order.get("total"))));
				}
			}
			msg.put("days_m_income", income.divide(BigDecimal.valueOf(30), 2, RoundingMode.HALF_UP).toPlainString());
			return msg;
		});
		// 店铺信息(读)：当前会话打开的店铺；带 action 的修改由店铺设置部分处理
		ShopBackend.route("store_manager_info", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
			if (store == null || !canOpen(user, store)) {
				return Reply.fail(1001, "请先选择店铺");
			}
			if (call.has("action")) {
				// 修改(action=name/logo/intro/linkman/tel/qq)
				return saveStoreInfo(call, store);
			}
			return storeInfo(store);
		});
		// 店铺的手机主页(分享出去的链接)
		ShopBackend.route("/wap/home", call -> {
			Map<String, Object> store = Data.table("store").find("store_id", call.param("store_id"));
			String name = store == null ? "店铺不存在" : String.valueOf(store.get("name"));
			if (store != null) {
				StatisticsApi.recordVisit(call, store.get("store_id").toString()); // 买家打开店铺页：记一次访问(统计用)
			}
			return new Reply.Page("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
					+ name + "</h1></body></html>");
		});
	}

	// ---- 店铺设置(店铺信息修改、店铺模板、店铺认证、联系我们、平台服务、担保交易) ----

	/** The platform's tip shown above its service contacts (its admin sets it). */
	static String platformTips = "";

	/** Adds a store template to the platform's list, as its admin would. */
	public static synchronized Map<String, Object> addTemplate(String pageName, String coverImg) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("page_id", Data.nextId());
		row.put("id", row.get("page_id"));
		row.put("page_name", pageName);
		row.put("cover_img", coverImg);
		return Data.table("store_template").insert(row);
	}

	/**
	 * Adds an item to the platform's certification form, as its admin would. type is "text", "select" or "image";
	 * validate the rule codes in order ("required" first, then e.g. "number", "email", "qq"); values the choices of a
	 * select item.
	 */
	public static synchronized Map<String, Object> addApproveItem(String name, String info, String type,
			List<String> validate, List<String> values) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("name", name);
		row.put("info", info);
		row.put("config_type", type);
		row.put("validate", new ArrayList<>(validate));
		row.put("values", new ArrayList<>(values));
		return Data.table("approve_item").insert(row);
	}

	/** The platform's verdict on a store's submitted certification, as its admin would give it. */
	public static synchronized void reviewApprove(String storeId, boolean passed) {
		Map<String, Object> approve = Data.table("store_approve").find("store_id", storeId);
		if (approve != null) {
			approve.put("status", passed ? "2" : "3");
		}
	}

	/** Opens (or closes) the platform's guaranteed trade for a store, as its admin would. */
	public static synchronized void setDanbao(String storeId, boolean open) {
		Map<String, Object> store = Data.table("store").find("store_id", storeId);
		if (store != null) {
			store.put("danbao", open ? "1" : "0");
		}
	}

	/** Adds a customer-service QQ of the platform, as its admin would. */
	public static synchronized Map<String, Object> addPlatformService(String qq) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("qq", qq);
		return Data.table("platform_service").insert(row);
	}

	/** Sets the platform's tip above its service contacts (lines split by &lt;br&gt;), as its admin would. */
	public static synchronized void setPlatformTips(String tips) {
		platformTips = tips;
	}

	static void registerSettings() {
		// 店铺模板：平台的模板，标出当前店铺正在用的
		ShopBackend.route("store_template", call -> {
			Map<String, Object> store = openedStore(call);
			if (store == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("store_template").rows) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("page_id", row.get("page_id"));
				vo.put("page_name", row.get("page_name"));
				vo.put("cover_img", row.get("cover_img"));
				vo.put("is_use", String.valueOf(row.get("page_id")).equals(String.valueOf(store.get("page_id"))) ? "1" : "0");
				list.add(vo);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("offical_list", list);
			return msg;
		});
		// 启用模板
		ShopBackend.route("store_template_set", call -> {
			Map<String, Object> store = openedStore(call);
			if (store == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			Map<String, Object> template = Data.table("store_template").find("page_id", call.param("page_id"));
			if (template == null) {
				return Reply.fail(1001, "模板不存在");
			}
			store.put("page_id", template.get("page_id"));
			return Reply.ok("启用成功");
		});
		// 店铺认证：平台的认证表单，和这家店(创建店铺时还没有店，按账号)已提交的资料
		ShopBackend.route("store_approve", call -> {
			String owner = approveOwner(call);
			List<Map<String, Object>> diyList = new ArrayList<>();
			for (Map<String, Object> item : Data.table("approve_item").rows) {
				diyList.add(diyItem(item));
			}
			List<Map<String, Object>> info = new ArrayList<>();
			Map<String, Object> approve = Data.table("store_approve").find("store_id", owner);
			if (approve != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> values = (Map<String, String>) approve.get("values");
				for (Map.Entry<String, String> value : values.entrySet()) {
					Map<String, Object> vo = new LinkedHashMap<>();
					vo.put("name", value.getKey());
					vo.put("value", value.getValue());
					info.add(vo);
				}
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("diy_list", diyList);
			msg.put("certification_info", info);
			return msg;
		});
		// 提交认证资料：每项按表单项的 name 传来；必填项不能空；提交后等平台审核
		ShopBackend.route("store_approve_set", call -> {
			String owner = approveOwner(call);
			Map<String, String> values = new LinkedHashMap<>();
			for (Map<String, Object> item : Data.table("approve_item").rows) {
				String name = String.valueOf(item.get("name"));
				if (((List<?>) item.get("validate")).contains("required") && !call.has(name)) {
					return Reply.fail(1001, "请填写" + item.get("info"));
				}
				values.put(name, call.param(name));
			}
			Map<String, Object> approve = Data.table("store_approve").find("store_id", owner);
			if (approve == null) {
				approve = new LinkedHashMap<>();
				approve.put("store_id", owner);
				Data.table("store_approve").insert(approve);
			}
			approve.put("values", values);
			approve.put("status", "1");
			approve.put("add_time", now());
			return Reply.ok("提交成功，请等待平台审核");
		});
		// 联系我们：读，或 action=set 保存(省市区为地区代码，读时带上名称)
		ShopBackend.route("store_contact_us", call -> {
			Map<String, Object> store = openedStore(call);
			if (store == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			String[] keys = {"phone1", "phone2", "province", "city", "county", "address", "m_long", "m_lat"};
			if ("set".equals(call.param("action"))) {
				Map<String, Object> contact = new LinkedHashMap<>();
				for (String key : keys) {
					contact.put(key, call.param(key));
				}
				store.put("contact", contact);
				return Reply.ok("保存成功");
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> contact = (Map<String, Object>) store.get("contact");
			Map<String, Object> vo = new LinkedHashMap<>();
			for (String key : keys) {
				vo.put(key, contact == null ? "" : contact.get(key));
			}
			vo.put("province_txt", areaName(vo.get("province")));
			vo.put("city_txt", areaName(vo.get("city")));
			vo.put("county_txt", areaName(vo.get("county")));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("store_contact", vo);
			return msg;
		});
		// 平台服务：平台的客服 QQ 与提示
		ShopBackend.route("platform_service", call -> {
			call.user();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("platform_service").rows) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("qq", row.get("qq"));
				list.add(vo);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("tips", platformTips);
			msg.put("list", list);
			return msg;
		});
	}

	/** STORE_MANAGER_INFO with action: saves the one field the app names (name, intro, linkman, tel, qq, logo). */
	static Object saveStoreInfo(Call call, Map<String, Object> store) {
		String action = call.param("action");
		if (!Arrays.asList("name", "intro", "linkman", "tel", "qq", "logo").contains(action)) {
			return Reply.fail(1001, "不支持的操作：" + action);
		}
		if ("name".equals(action) && call.param("name").trim().isEmpty()) {
			return Reply.fail(1001, "请输入店铺名称");
		}
		store.put(action, call.param(action));
		return Reply.ok("修改成功");
	}

	/** The settings' part of the store object of STORE_MANAGER_INFO: certification state and guaranteed trade. */
	static void putSettings(Map<String, Object> store, Map<String, Object> vo) {
		Map<String, Object> approve = Data.table("store_approve").find("store_id", store.get("store_id"));
		String status = approve == null ? "0" : String.valueOf(approve.get("status"));
		vo.put("approve", "1".equals(status) ? "审核中" : "2".equals(status) ? "已认证" : "3".equals(status) ? "未通过" : "未认证");
		vo.put("danbao", "1".equals(store.get("danbao")) ? "已开通" : "未开通");
	}

	/** The store opened in this session, if the logged-in user may open it. */
	static Map<String, Object> openedStore(Call call) {
		Map<String, Object> user = call.user();
		Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
		return store == null || !canOpen(user, store) ? null : store;
	}

	/** Whose certification: the opened store, or (while creating a store) the account. */
	static String approveOwner(Call call) {
		Map<String, Object> store = openedStore(call);
		return store != null ? store.get("store_id").toString() : "uid:" + call.user().get("uid");
	}

	/** One certification item in the shape of the app's DiyListVo. */
	static Map<String, Object> diyItem(Map<String, Object> item) {
		List<Map<String, Object>> validateObj = new ArrayList<>();
		for (Object code : (List<?>) item.get("validate")) {
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("code", code);
			validateObj.add(vo);
		}
		List<Map<String, Object>> valueObj = new ArrayList<>();
		for (Object txt : (List<?>) item.get("values")) {
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("txt", txt);
			valueObj.add(vo);
		}
		Map<String, Object> config = new LinkedHashMap<>();
		config.put("type", item.get("config_type"));
		config.put("validate", String.join(",", (List<String>) (List<?>) item.get("validate")));
		config.put("validate_obj", validateObj);
		config.put("value", String.join(",", (List<String>) (List<?>) item.get("values")));
		config.put("value_obj", valueObj);
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("name", item.get("name"));
		vo.put("info", item.get("info"));
		vo.put("config_type", item.get("config_type"));
		vo.put("config", config);
		return vo;
	}

	/** The name of an area code, from the area list the app ships (src/main/assets/area.txt); "" if unknown. */
	static String areaName(Object code) {
		if (code == null || code.toString().isEmpty()) {
			return "";
		}
		try {
			String text = new String(java.nio.file.Files.readAllBytes(
					java.nio.file.Paths.get(System.getProperty("user.dir"), "src", "main", "assets", "area.txt")),
					java.nio.charset.StandardCharsets.UTF_8);
			for (com.google.gson.JsonElement area : new com.google.gson.JsonParser().parse(text).getAsJsonArray()) {
				if (code.toString().equals(area.getAsJsonArray().get(0).getAsString())) {
					return area.getAsJsonArray().get(1).getAsString();
				}
			}
		} catch (java.io.IOException e) {
			return "";
		}
		return "";
	}

	/** err_msg of STORE_MANAGER_INFO without action: company, store and main category of the store. */
	static Map<String, Object> storeInfo(Map<String, Object> store) {
		Map<String, Object> company = new LinkedHashMap<>();
		company.put("name", store.containsKey("company_name") ? store.get("company_name") : "");
		company.put("address", store.get("address"));
		Map<String, Object> vo = new LinkedHashMap<>();
		for (String key : new String[] {"name", "logo", "intro", "linkman", "tel", "qq", "jpush_open", "package_time",
				"package_time_txt", "assess_level_pic"}) {
			vo.put(key, store.get(key));
		}
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("company", company);
		putSettings(store, vo);
		msg.put("store", vo);
		msg.put("sale_category", categoryName(store));
		return msg;
	}

	/** "一级:二级" from the store's saved category ids. */
	static String categoryName(Map<String, Object> store) {
		Map<String, Object> parent = Data.table("sale_category").find("cat_id", store.get("sale_category_fid"));
		Map<String, Object> child = Data.table("sale_category").find("cat_id", store.get("sale_category_id"));
		return (parent == null ? "" : parent.get("name")) + ":" + (child == null ? "" : child.get("name"));
	}

	/** A store row in the shape of the app's StoresVo. */
	static Map<String, Object> storeVo(Map<String, Object> store) {
		Map<String, Object> vo = new LinkedHashMap<>();
		for (String key : new String[] {"store_id", "uid", "name", "logo", "intro", "url", "app_store_ok", "error_txt"}) {
			vo.put(key, store.get(key) == null ? "" : store.get(key).toString());
		}
		return vo;
	}

	static boolean isMerchant(Map<String, Object> user) {
		Object storeId = user.get("store_id");
		return storeId == null || "0".equals(storeId.toString());
	}

	/** The owner opens his stores; a staff member the store he works for. */
	static boolean canOpen(Map<String, Object> user, Map<String, Object> store) {
		if (isMerchant(user)) {
			return String.valueOf(user.get("uid")).equals(String.valueOf(store.get("uid")));
		}
		return String.valueOf(user.get("store_id")).equals(String.valueOf(store.get("store_id")));
	}

	static final long DAY = 24 * 3600;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long startOfToday() {
		return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
	}

	/** Visitors of the store in [from, to): each "visit" row once, one visitor ("visitor" key) only once. */
	static int visitors(String storeId, long from, long to) {
		Set<Object> seen = new HashSet<>();
		int count = 0;
		for (Map<String, Object> visit : Data.table("visit").where("store_id", storeId)) {
			long time = seconds(visit.get("add_time"));
			if (time >= from && time < to) {
				Object visitor = visit.get("visitor");
				if (visitor == null || seen.add(visitor)) {
					count++;
				}
			}
		}
		return count;
	}

	/** Orders of the store placed since the given time (temporary orders not counted). */
	static List<Map<String, Object>> orders(String storeId, long since) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> order : Data.table("order").where("store_id", storeId)) {
			if (!"tmp".equals(String.valueOf(order.get("status"))) && seconds(order.get("add_time")) >= since) {
				list.add(order);
			}
		}
		return list;
	}

	static long seconds(Object value) {
		if (value == null) {
			return 0;
		}
		try {
			return (long) Double.parseDouble(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
