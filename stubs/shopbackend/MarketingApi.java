/* Part of the shop backend stand-in (see ShopBackend): the calls for coupons, presents, rewards and give/ask-for. */
package shopbackend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Tables (rows keyed as the app's entities read them, each with the store_id of the opened store):
 *   "coupon"   pigcms_id, name, face_money, type, total_amount, start_time/end_time (unix seconds), most_have,
 *              limit_money, is_original_price, desc, is_all_product, product_ids (list), status ("1" on, "0" disabled)
 *   "present"  pigcms_id, name, start_time, end_time, product_ids, status
 *   "reward"   pigcms_id, name, start_time, end_time, is_all ("1" all products, "0" chosen), reward_str, rules (list of
 *              levels: money, cash, coupon_id, present_id), product_ids, status
 *   "coupon_user" coupon_id, uid, is_use ("1" once an order of the member used it): the coupons members hold
 *   "peerpay"  agent_id, content (the help requests of give/ask-for); "peerpay_set" store_id, status ("1" on)
 * Products are read from ProductApi's table "product" (product_id, store_id, name, price, quantity, sales, image, status).
 */
public final class MarketingApi {

	private static final int PAGE_SIZE = 10;

	private MarketingApi() {
	}

	/** Hands a member one of the store's coupons (a "coupon_user" row, not yet used), as the store's admin would. */
	public static synchronized Map<String, Object> giveCoupon(Object couponId, Object uid) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("coupon_id", String.valueOf(couponId));
		row.put("uid", String.valueOf(uid));
		row.put("is_use", "0");
		return Data.table("coupon_user").insert(row);
	}

	static void register() {
		ShopBackend.route("coupon", MarketingApi::coupon);
		ShopBackend.route("coupon_product", call -> productPage(call, "products"));
		ShopBackend.route("present", MarketingApi::present);
		ShopBackend.route("present_product", call -> productPage(call, "product_list"));
		ShopBackend.route("reward", MarketingApi::reward);
		ShopBackend.route("reward_product", call -> productPage(call, "product_list"));
		ShopBackend.route("peerpay", MarketingApi::peerpay);
		ShopBackend.route("peerpay_set", call -> {
			call.user();
			Map<String, Object> set = peerpaySet(call.storeId());
			set.put("status", "1".equals(call.param("status")) ? "1" : "0");
			return Reply.ok("设置成功");
		});
	}

	// ------------------------------------------------------------------ 优惠券

	private static Object coupon(Call call) {
		call.user();
		String action = call.param("action");
		if ("list".equals(action)) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : ofType(rowsOfStore("coupon", call), call.param("type"))) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("pigcms_id", row.get("pigcms_id"));
				vo.put("name", row.get("name"));
				vo.put("available_time", availableTime(row));
				vo.put("have_limit", "0".equals(row.get("most_have")) ? "0" : "1");
				vo.put("repertory", row.get("total_amount"));
				vo.put("type_msg", "2".equals(row.get("type")) ? "赠品" : "优惠券");
				vo.put("status_msg", statusMsg(row));
				int received = Data.table("coupon_user").where("coupon_id", row.get("pigcms_id")).size();
				vo.put("person_num", String.valueOf(received));
				vo.put("have_count", received);
				vo.put("used_number", usedNumber(row));
				vo.put("face_money", row.get("face_money"));
				vo.put("limit_money", row.get("limit_money"));
				list.add(vo);
			}
			return page(list, call);
		}
		if ("add".equals(action) || "update".equals(action)) {
			Map<String, Object> row;
			if ("update".equals(action)) {
				row = rowOfStore("coupon", call.param("coupon_id"), call);
				if (row == null) {
					return Reply.fail(1001, "优惠券不存在");
				}
			} else {
				row = new LinkedHashMap<>();
			}
			if (!call.has("name")) {
				return Reply.fail(1001, "请输入优惠券名称");
			}
			if (!isNumber(call.param("face_money")) || Double.parseDouble(call.param("face_money")) <= 0) {
				return Reply.fail(1001, "面值须大于0");
			}
			if (!isNumber(call.param("total_amount"))) {
				return Reply.fail(1001, "请输入发放总量");
			}
			Long start = parseTime(call.param("start_time"));
			Long end = parseTime(call.param("end_time"));
			Map<String, Object> timeError = timeRangeError(start, end, "请选择生效时间和过期时间", "过期时间须晚于生效时间");
			if (timeError != null) {
				return timeError;
			}
			row.put("name", call.param("name"));
			row.put("face_money", call.param("face_money"));
			row.put("type", "2".equals(call.param("coupon_type")) ? "2" : "1");
			row.put("total_amount", call.param("total_amount"));
			row.put("start_time", start);
			row.put("end_time", end);
			row.put("most_have", String.valueOf(leadingNumber(call.param("most_have"))));
			row.put("limit_money", call.has("limit_money") ? call.param("limit_money") : "0");
			row.put("is_original_price", "1".equals(call.param("is_original_price")) ? "1" : "0");
			row.put("desc", call.param("description"));
			row.put("is_all_product", "1".equals(call.param("is_all_product")) ? "1" : "0");
			row.put("product_ids", "1".equals(row.get("is_all_product")) ? ids(call.param("product_id"), "-") : new ArrayList<String>());
			if ("add".equals(action)) {
				row.put("store_id", call.storeId());
				row.put("status", "1");
				row.put("add_time", System.currentTimeMillis() / 1000);
				Data.table("coupon").insert(row);
				row.put("pigcms_id", row.get("id"));
				return Reply.ok("添加成功");
			}
			return Reply.ok("修改成功");
		}
		Map<String, Object> row = rowOfStore("coupon", call.param("id"), call);
		if (row == null) {
			return Reply.fail(1001, "优惠券不存在");
		}
		if ("edit".equals(action)) {
			Map<String, Object> coupon = new LinkedHashMap<>();
			for (String key : new String[] {"name", "face_money", "type", "total_amount", "most_have", "limit_money",
					"is_original_price", "desc", "is_all_product"}) {
				coupon.put(key, String.valueOf(row.get(key)));
			}
			coupon.put("start_time", String.valueOf(row.get("start_time")));
			coupon.put("end_time", String.valueOf(row.get("end_time")));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("coupon", coupon);
			msg.put("product_id_str", String.join("-", productIds(row)));
			msg.put("coupon_product_list", products(productIds(row), call));
			return Reply.ok(msg);
		}
		return disableOrDelete("coupon", row, action);
	}

	// ------------------------------------------------------------------ 赠品

	private static Object present(Call call) {
		call.user();
		String action = call.param("action");
		if ("list".equals(action)) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : ofType(rowsOfStore("present", call), call.param("type"))) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("pigcms_id", row.get("pigcms_id"));
				vo.put("name", row.get("name"));
				vo.put("available_time", availableTime(row));
				vo.put("status_msg", statusMsg(row));
				vo.put("start_time", String.valueOf(row.get("start_time")));
				vo.put("end_time", String.valueOf(row.get("end_time")));
				list.add(vo);
			}
			return page(list, call);
		}
		if ("add".equals(action) || "update".equals(action)) {
			Map<String, Object> row;
			if ("update".equals(action)) {
				row = rowOfStore("present", call.param("id"), call);
				if (row == null) {
					return Reply.fail(1001, "赠品不存在");
				}
			} else {
				row = new LinkedHashMap<>();
			}
			if (!call.has("name")) {
				return Reply.fail(1001, "请输入赠品名称");
			}
			Long start = parseTime(call.param("start_time"));
			Long end = parseTime(call.param("end_time"));
			Map<String, Object> timeError = timeRangeError(start, end, "请选择开始时间和结束时间", "结束时间须晚于开始时间");
			if (timeError != null) {
				return timeError;
			}
			List<String> productIds = ids(call.param("product_id"), ",");
			if (productIds.isEmpty()) {
				return Reply.fail(1001, "请选择商品");
			}
			row.put("name", call.param("name"));
			row.put("start_time", start);
			row.put("end_time", end);
			row.put("product_ids", productIds);
			if ("add".equals(action)) {
				row.put("store_id", call.storeId());
				row.put("status", "1");
				Data.table("present").insert(row);
				row.put("pigcms_id", row.get("id"));
				return Reply.ok("添加成功");
			}
			return Reply.ok("修改成功");
		}
		Map<String, Object> row = rowOfStore("present", call.param("id"), call);
		if (row == null) {
			return Reply.fail(1001, "赠品不存在");
		}
		if ("edit".equals(action)) {
			Map<String, Object> present = new LinkedHashMap<>();
			present.put("name", row.get("name"));
			present.put("start_time", String.valueOf(row.get("start_time")));
			present.put("end_time", String.valueOf(row.get("end_time")));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("present", present);
			msg.put("present_product_list", products(productIds(row), call));
			return Reply.ok(msg);
		}
		return disableOrDelete("present", row, action);
	}

	// ------------------------------------------------------------------ 满减满送

	private static Object reward(Call call) {
		call.user();
		String action = call.param("action");
		if ("list".equals(action)) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : ofType(rowsOfStore("reward", call), call.param("type"))) {
				list.add(rewardVo(row));
			}
			return page(list, call);
		}
		if ("add".equals(action)) {
			// 设置优惠时可选的优惠券和赠品（进行中、未开始的）
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("product_group_list", new ArrayList<Object>());
			msg.put("coupon_list", couponChoices(call));
			msg.put("present_list", presentChoices(call));
			return Reply.ok(msg);
		}
		if ("insert".equals(action) || "update".equals(action)) {
			Map<String, Object> row;
			if ("update".equals(action)) {
				row = rowOfStore("reward", call.param("id"), call);
				if (row == null) {
					return Reply.fail(1001, "活动不存在");
				}
			} else {
				row = new LinkedHashMap<>();
			}
			if (!call.has("name")) {
				return Reply.fail(1001, "请输入促销名称");
			}
			Long start = parseTime(call.param("start_time"));
			Long end = parseTime(call.param("end_time"));
			Map<String, Object> timeError = timeRangeError(start, end, "请选择开始时间和结束时间", "结束时间须晚于开始时间");
			if (timeError != null) {
				return timeError;
			}
			List<Map<String, Object>> rules = parseRules(call.param("reward_str"), call);
			if (rules == null) {
				return Reply.fail(1001, "优惠设置有误");
			}
			boolean all = !"part".equals(call.param("is_all"));
			List<String> productIds = all ? new ArrayList<String>() : ids(call.param("product_id"), ",");
			if (!all && productIds.isEmpty()) {
				return Reply.fail(1001, "请选择商品");
			}
			row.put("name", call.param("name"));
			row.put("start_time", start);
			row.put("end_time", end);
			row.put("is_all", all ? "1" : "0");
			row.put("reward_str", call.param("reward_str"));
			row.put("rules", rules);
			row.put("product_ids", productIds);
			if ("insert".equals(action)) {
				row.put("store_id", call.storeId());
				row.put("status", "1");
				Data.table("reward").insert(row);
				row.put("pigcms_id", row.get("id"));
				return Reply.ok("添加成功");
			}
			return Reply.ok("修改成功");
		}
		Map<String, Object> row = rowOfStore("reward", call.param("id"), call);
		if (row == null) {
			return Reply.fail(1001, "活动不存在");
		}
		if ("edit".equals(action)) {
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("reward", rewardVo(row));
			msg.put("product_list", products(productIds(row), call));
			msg.put("product_group_list", new ArrayList<Object>());
			msg.put("coupon_list", couponChoices(call));
			msg.put("present_list", presentChoices(call));
			return Reply.ok(msg);
		}
		return disableOrDelete("reward", row, action);
	}

	private static Map<String, Object> rewardVo(Map<String, Object> row) {
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("pigcms_id", row.get("pigcms_id"));
		vo.put("name", row.get("name"));
		vo.put("is_all", row.get("is_all"));
		vo.put("available_time", availableTime(row));
		vo.put("status_msg", statusMsg(row));
		vo.put("start_time", String.valueOf(row.get("start_time")));
		vo.put("end_time", String.valueOf(row.get("end_time")));
		vo.put("reward_str", row.get("reward_str"));
		return vo;
	}

	/**
	 * reward_str as RewardSetActivity builds it: levels split by "|", each "money,cash:N,coupon:ID,present:ID"
	 * (cash, coupon and present optional, at least one). Answers null when a level is malformed, names a coupon
	 * or present the store does not have, or levels do not rise in money.
	 */
	static List<Map<String, Object>> parseRules(String rewardStr, Call call) {
		if (rewardStr == null || rewardStr.isEmpty()) {
			return null;
		}
		List<Map<String, Object>> rules = new ArrayList<>();
		double last = 0;
		for (String level : rewardStr.split("\\|", -1)) {
			String[] parts = level.split(",");
			if (!isNumber(parts[0]) || Double.parseDouble(parts[0]) <= last) {
				return null;
			}
			last = Double.parseDouble(parts[0]);
			Map<String, Object> rule = new LinkedHashMap<>();
			rule.put("money", parts[0]);
			for (int i = 1; i < parts.length; i++) {
				String[] kv = parts[i].split(":", 2);
				if (kv.length != 2 || kv[1].isEmpty()) {
					return null;
				}
				if ("cash".equals(kv[0]) && isNumber(kv[1])) {
					rule.put("cash", kv[1]);
				} else if ("coupon".equals(kv[0]) && rowOfStore("coupon", kv[1], call) != null) {
					rule.put("coupon_id", kv[1]);
				} else if ("present".equals(kv[0]) && rowOfStore("present", kv[1], call) != null) {
					rule.put("present_id", kv[1]);
				} else {
					return null;
				}
			}
			if (rule.size() == 1) {
				return null;
			}
			rules.add(rule);
		}
		return rules;
	}

	private static List<Map<String, Object>> couponChoices(Call call) {
		List<Map<String, Object>> list = new ArrayList<>();
		long now = now();
		for (Map<String, Object> row : rowsOfStore("coupon", call)) {
			if (!"1".equals(row.get("status")) || toLong(row.get("end_time")) < now) {
				continue;
			}
			int received = Data.table("coupon_user").where("coupon_id", row.get("pigcms_id")).size();
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("pigcms_id", row.get("pigcms_id"));
			vo.put("name", row.get("name"));
			vo.put("face_money", row.get("face_money"));
			vo.put("limit_money", row.get("limit_money"));
			vo.put("used_number", usedNumber(row));
			vo.put("person_num", String.valueOf(received));
			vo.put("have_count", String.valueOf(received));
			list.add(vo);
		}
		return list;
	}

	private static List<Map<String, Object>> presentChoices(Call call) {
		List<Map<String, Object>> list = new ArrayList<>();
		long now = now();
		for (Map<String, Object> row : rowsOfStore("present", call)) {
			if (!"1".equals(row.get("status")) || toLong(row.get("end_time")) < now) {
				continue;
			}
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("pigcms_id", row.get("pigcms_id"));
			vo.put("name", row.get("name"));
			vo.put("status", statusMsg(row));
			vo.put("start_time", format(toLong(row.get("start_time"))));
			vo.put("end_time", format(toLong(row.get("end_time"))));
			list.add(vo);
		}
		return list;
	}

	// ------------------------------------------------------------------ 找人代付

	private static Object peerpay(Call call) {
		call.user();
		String storeId = call.storeId();
		String action = call.param("action");
		if ("set".equals(action)) {
			if (!call.has("content")) {
				return Reply.fail(1001, "请输入求助内容");
			}
			Map<String, Object> row = call.has("id") ? rowOfStore("peerpay", call.param("id"), call) : null;
			if (call.has("id") && row == null) {
				return Reply.fail(1001, "求助不存在");
			}
			if (row == null) {
				row = new LinkedHashMap<>();
				row.put("store_id", storeId);
				Data.table("peerpay").insert(row);
				row.put("agent_id", row.get("id"));
			}
			row.put("content", call.param("content"));
			return Reply.ok("保存成功");
		}
		if ("del".equals(action)) {
			Map<String, Object> row = rowOfStore("peerpay", call.param("id"), call);
			if (row == null) {
				return Reply.fail(1001, "求助不存在");
			}
			Data.table("peerpay").remove(row);
			return Reply.ok("删除成功");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : Data.table("peerpay").where("store_id", storeId)) {
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("agent_id", row.get("agent_id"));
			vo.put("content", row.get("content"));
			list.add(vo);
		}
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("status", peerpaySet(storeId).get("status"));
		msg.put("list", list);
		msg.put("next_page", false);
		return Reply.ok(msg);
	}

	private static Map<String, Object> peerpaySet(String storeId) {
		Map<String, Object> set = Data.table("peerpay_set").find("store_id", storeId);
		if (set == null) {
			set = new LinkedHashMap<>();
			set.put("store_id", storeId);
			set.put("status", "0");
			Data.table("peerpay_set").insert(set);
		}
		return set;
	}

	// ------------------------------------------------------------------ 共用

	private static Object disableOrDelete(String table, Map<String, Object> row, String action) {
		if ("disable".equals(action)) {
			row.put("status", "0");
			return Reply.ok("已使失效");
		}
		if ("del".equals(action)) {
			Data.table(table).remove(row);
			return Reply.ok("删除成功");
		}
		return Reply.fail(1001, "未知操作");
	}

	/** A page (page=1,2,...) of the list as {list, next_page}. */
	private static Map<String, Object> page(List<Map<String, Object>> all, Call call) {
		int page = call.has("page") && isNumber(call.param("page")) ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		int to = Math.min(all.size(), from + PAGE_SIZE);
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("list", new ArrayList<>(all.subList(from, to)));
		msg.put("next_page", to < all.size());
		return Reply.ok(msg);
	}

	/** The store's products on sale (a marketing item can be set for them), a page at a time, under the key the screen reads. */
	private static Object productPage(Call call, String key) {
		call.user();
		List<String> all = new ArrayList<>();
		for (Map<String, Object> product : Data.table("product").where("store_id", call.storeId())) {
			if ("1".equals(String.valueOf(product.get("status")))) {
				all.add(productId(product));
			}
		}
		int page = call.has("page") && isNumber(call.param("page")) ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		int to = Math.min(all.size(), from + PAGE_SIZE);
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put(key, products(all.subList(from, to), call));
		msg.put("next_page", to < all.size());
		return Reply.ok(msg);
	}

	/** The products of these ids in the store, as the product pickers show them (not yet chosen). */
	private static List<Map<String, Object>> products(List<String> ids, Call call) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : ids) {
			for (Map<String, Object> product : Data.table("product").where("store_id", call.storeId())) {
				if (id.equals(productId(product))) {
					Map<String, Object> vo = new LinkedHashMap<>();
					vo.put("product_id", id);
					vo.put("name", product.get("name"));
					vo.put("image", text(product.get("image")));
					vo.put("price", text(product.get("price")));
					vo.put("quantity", text(product.get("quantity")));
					vo.put("sales", product.get("sales") == null ? "0" : product.get("sales").toString());
					vo.put("chooseStatue", "1");
					list.add(vo);
				}
			}
		}
		return list;
	}

	private static String productId(Map<String, Object> product) {
		Object id = product.get("product_id");
		return String.valueOf(id == null ? product.get("id") : id);
	}

	@SuppressWarnings("unchecked")
	private static List<String> productIds(Map<String, Object> row) {
		Object ids = row.get("product_ids");
		return ids == null ? new ArrayList<String>() : (List<String>) ids;
	}

	private static List<Map<String, Object>> rowsOfStore(String table, Call call) {
		return Data.table(table).where("store_id", call.storeId());
	}

	/** The refusal of a time range that is missing a time or does not end after it starts, else null. */
	private static Map<String, Object> timeRangeError(Long start, Long end, String missing, String notAfter) {
		if (start == null || end == null) {
			return Reply.fail(1001, missing);
		}
		return end <= start ? Reply.fail(1001, notAfter) : null;
	}

	private static Map<String, Object> rowOfStore(String table, String id, Call call) {
		Map<String, Object> row = Data.table(table).get(id);
		return row != null && call.storeId().equals(String.valueOf(row.get("store_id"))) ? row : null;
	}

	/** future: not yet started; on: running; end: over or disabled (any other type: all). */
	private static List<Map<String, Object>> ofType(List<Map<String, Object>> rows, String type) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> row = rows.get(i);
			String state = state(row);
			if (!Arrays.asList("future", "on", "end").contains(type) || type.equals(state)) {
				list.add(row);
			}
		}
		return list;
	}

	/** How many of this coupon members have used on an order. */
	private static String usedNumber(Map<String, Object> coupon) {
		int used = 0;
		for (Map<String, Object> held : Data.table("coupon_user").where("coupon_id", coupon.get("pigcms_id"))) {
			used += "1".equals(held.get("is_use")) ? 1 : 0;
		}
		return String.valueOf(used);
	}

	static String state(Map<String, Object> row) {
		long now = now();
		if (!"1".equals(row.get("status")) || toLong(row.get("end_time")) < now) {
			return "end";
		}
		return toLong(row.get("start_time")) > now ? "future" : "on";
	}

	private static String statusMsg(Map<String, Object> row) {
		if (!"1".equals(row.get("status"))) {
			return "已失效";
		}
		String state = state(row);
		return "future".equals(state) ? "未开始" : "on".equals(state) ? "进行中" : "已结束";
	}

	private static String availableTime(Map<String, Object> row) {
		return format(toLong(row.get("start_time"))) + " 至 " + format(toLong(row.get("end_time")));
	}

	private static String format(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(seconds * 1000L);
	}

	/**
	 * A time as the screens send it: unix seconds, milliseconds, or text "yyyy-MM-dd HH:mm[:ss]" (extra spaces and
	 * trailing parts are ignored). Null when there is none.
	 */
	static Long parseTime(String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		String text = value.trim().replaceAll("\\s+", " ");
		if (text.matches("\\d+")) {
			long number = Long.parseLong(text);
			return number > 100000000000L ? number / 1000 : number;
		}
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern).parse(text).getTime() / 1000;
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	/** The whole number a text starts with ("3张" → 3), 0 when it starts with none (as "不限"). */
	private static int leadingNumber(String text) {
		int i = 0;
		while (i < text.length() && Character.isDigit(text.charAt(i))) {
			i++;
		}
		return i == 0 ? 0 : Integer.parseInt(text.substring(0, Math.min(i, 9)));
	}

	private static List<String> ids(String joined, String separator) {
		List<String> list = new ArrayList<>();
		for (String id : joined.split(java.util.regex.Pattern.quote(separator))) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	private static boolean isNumber(String text) {
		return text != null && text.matches("\\d+(\\.\\d+)?");
	}

	private static long toLong(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
