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

	/** Sets the notice of the create-store form, as the platform's admin would. */
	public static synchronized void setCreateReadme(String title, String content) {
		readmeTitle = title;
		readmeContent = content;
	}

	static void register() {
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
			Map<String, Object> store = new LinkedHashMap<>();
			String storeId = Data.nextId();
			store.put("id", storeId);
			store.put("store_id", storeId);
			store.put("uid", user.get("uid").toString());
			store.put("name", name);
			store.put("logo", "");
			store.put("intro", "");
			store.put("url", ShopBackend.baseUrl() + "/wap/home?store_id=" + storeId);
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
			store.put("jpush_open", "0");
			store.put("package_time", "0");
			store.put("package_time_txt", "");
			store.put("assess_level_pic", "");
			store.put("app_store_ok", "1");
			store.put("error_txt", "");
			store.put("add_time", now());
			Data.table("store").insert(store);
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
				// 修改(action=name/logo/intro/linkman/tel/qq...)：店铺设置部分在此处理
				return Reply.fail(1001, "不支持的操作：" + call.param("action"));
			}
			return storeInfo(store);
		});
		// 店铺的手机主页(分享出去的链接)
		ShopBackend.route("/wap/home", call -> {
			Map<String, Object> store = Data.table("store").find("store_id", call.param("store_id"));
			String name = store == null ? "店铺不存在" : String.valueOf(store.get("name"));
			return new Reply.Page("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
					+ name + "</h1></body></html>");
		});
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
