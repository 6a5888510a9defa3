/* Part of the shop backend stand-in (see ShopBackend): the calls for customers and members. */
package shopbackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "customer": the store's exclusive customer-service contacts (service_id, store_id, avatar, nickname, truename,
 * tel, qq, email, intro, add_time).
 * "fans": the store's members (uid, store_id, nickname, avatar, phone, point, point_balance, point_unbalance,
 * degree_id and degree_name (his level), cash (his balance), add_time, leave_time — 0 while still a member, else when
 * the member left, last_time).
 * "user_degree": the store's member levels (store_id, name, discount: 折, "10" for none).
 * "point_log": each change of a member's points (uid, store_id, change, desc, add_time).
 */
public final class CustomerApi {

	static final int PAGE_SIZE = 10;

	private CustomerApi() {
	}

	/** A buyer becomes a member of the store (as following the store does); add_time is now. */
	public static synchronized Map<String, Object> addMember(String storeId, String nickname, String phone) {
		return addMember(storeId, nickname, phone, StoreApi.now());
	}

	/** A buyer became a member of the store at the given time (unix seconds). */
	public static synchronized Map<String, Object> addMember(String storeId, String nickname, String phone, long addTime) {
		Map<String, Object> row = new LinkedHashMap<>();
		String uid = Data.nextId();
		row.put("id", uid);
		row.put("uid", uid);
		row.put("store_id", storeId);
		row.put("nickname", nickname);
		row.put("avatar", "");
		row.put("phone", phone);
		row.put("point", "0");
		row.put("point_balance", "0");
		row.put("point_unbalance", "0");
		row.put("degree_name", "普通会员");
		row.put("cash", "0.00");
		row.put("add_time", addTime);
		row.put("leave_time", 0L);
		row.put("last_time", "");
		return Data.table("fans").insert(row);
	}

	/** Adds a member level to the store (discount in 折, e.g. "9"), as the store's admin would. */
	public static synchronized Map<String, Object> addDegree(String storeId, String name, String discount) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("store_id", storeId);
		row.put("name", name);
		row.put("discount", discount);
		return Data.table("user_degree").insert(row);
	}

	/** Puts the member on this level of his store, as the store's admin would. */
	public static synchronized void setDegree(Object uid, Map<String, Object> degree) {
		Map<String, Object> row = Data.table("fans").find("uid", uid);
		row.put("degree_id", degree.get("id"));
		row.put("degree_name", degree.get("name"));
	}

	/** The member pays money into his balance at the store (a top-up, which the app does not take). */
	public static synchronized void recharge(Object uid, String amount) {
		Map<String, Object> row = Data.table("fans").find("uid", uid);
		row.put("cash", new java.math.BigDecimal(String.valueOf(row.get("cash"))).add(new java.math.BigDecimal(amount)).toPlainString());
	}

	/** The member stops following the store at the given time (unix seconds). */
	public static synchronized void memberLeaves(Object uid, long leaveTime) {
		Map<String, Object> row = Data.table("fans").find("uid", uid);
		if (row != null) {
			row.put("leave_time", leaveTime);
		}
	}

	static boolean isMember(Map<String, Object> fan) {
		return StoreApi.seconds(fan.get("leave_time")) == 0;
	}

	/** Mobile number: 11 digits starting with 1. */
	static boolean isPhone(String tel) {
		return tel.matches("1[0-9]{10}");
	}

	static void register() {
		// 专属客服列表：当前店铺的客服，可按电话(tel)或昵称(nickname)查找，每页 10 条
		ShopBackend.route("customer_list", call -> {
			call.user();
			String storeId = call.storeId();
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> row : Data.table("customer").where("store_id", storeId)) {
				if (call.has("tel") && !String.valueOf(row.get("tel")).contains(call.param("tel"))) {
					continue;
				}
				if (call.has("nickname") && !String.valueOf(row.get("nickname")).contains(call.param("nickname"))) {
					continue;
				}
				Map<String, Object> vo = new LinkedHashMap<>();
				for (String key : new String[] {"service_id", "avatar", "nickname", "qq"}) {
					vo.put(key, row.get(key));
				}
				found.add(vo);
			}
			int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
			int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(found.size(), from + PAGE_SIZE);
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("service_list", new ArrayList<>(found.subList(from, to)));
			msg.put("next_page", String.valueOf(to < found.size()));
			return msg;
		});
		// 专属客服：add 新增 / edit 读出 / update 保存 / del 删除
		ShopBackend.route("customer_set", call -> {
			call.user();
			String storeId = call.storeId();
			String action = call.param("action");
			if ("add".equals(action)) {
				String refused = checkCustomer(call);
				if (refused != null) {
					return Reply.fail(1001, refused);
				}
				Map<String, Object> row = new LinkedHashMap<>();
				String id = Data.nextId();
				row.put("id", id);
				row.put("service_id", id);
				row.put("store_id", storeId);
				copyCustomer(call, row);
				row.put("add_time", StoreApi.now());
				Data.table("customer").insert(row);
				return Reply.ok("添加成功");
			}
			Map<String, Object> row = Data.table("customer").find("service_id", call.param("service_id"));
			if (row == null || !storeId.equals(String.valueOf(row.get("store_id")))) {
				return Reply.fail(1001, "客服不存在");
			}
			if ("edit".equals(action)) {
				Map<String, Object> info = new LinkedHashMap<>();
				for (String key : new String[] {"avatar", "nickname", "truename", "tel", "qq", "email", "intro"}) {
					info.put(key, row.get(key));
				}
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("info", info);
				return msg;
			}
			if ("update".equals(action)) {
				String refused = checkCustomer(call);
				if (refused != null) {
					return Reply.fail(1001, refused);
				}
				copyCustomer(call, row);
				return Reply.ok("修改成功");
			}
			if ("del".equals(action)) {
				Data.table("customer").remove(row);
				return Reply.ok("删除成功");
			}
			return Reply.fail(1001, "不支持的操作");
		});
		// 客户会员列表：当前店铺仍是会员的，keyword 按 select_type(phone/nickname) 查找，每页 10 条
		ShopBackend.route("customer_vip_list", call -> {
			call.user();
			String storeId = call.storeId();
			String keyword = call.param("keyword");
			String field = "phone".equals(call.param("select_type")) ? "phone" : "nickname";
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> fan : Data.table("fans").where("store_id", storeId)) {
				if (!isMember(fan) || !String.valueOf(fan.get(field)).contains(keyword)) {
					continue;
				}
				Map<String, Object> vo = new LinkedHashMap<>();
				for (String key : new String[] {"uid", "nickname", "avatar", "degree_name", "point", "point_balance",
						"point_unbalance", "last_time"}) {
					vo.put(key, String.valueOf(fan.get(key)));
				}
				found.add(vo);
			}
			int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
			int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(found.size(), from + PAGE_SIZE);
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("list", new ArrayList<>(found.subList(from, to)));
			msg.put("next_page", to < found.size());
			return msg;
		});
		// 会员详情：会员信息与他在本店的订单数字
		ShopBackend.route("customer_vip_detail", call -> {
			call.user();
			Map<String, Object> fan = member(call);
			if (fan == null) {
				return Reply.fail(1001, "会员不存在");
			}
			double paid = 0;
			int complete = 0;
			int unsend = 0;
			int send = 0;
			for (Map<String, Object> order : Data.table("order").where("store_id", fan.get("store_id"))) {
				// 会员的订单：收货电话是会员的手机号(订单不记会员 uid)
				if (!String.valueOf(fan.get("phone")).equals(String.valueOf(order.get("address_tel")))) {
					continue;
				}
				String status = String.valueOf(order.get("status"));
				if (StoreApi.PAID_STATUSES.contains(status)) {
					paid += Double.parseDouble(String.valueOf(order.get("total")));
				}
				if ("4".equals(status)) {
					complete++;
				} else if ("2".equals(status)) {
					unsend++;
				} else if ("3".equals(status)) {
					send++;
				}
			}
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("uid", String.valueOf(fan.get("uid")));
			info.put("nickname", fan.get("nickname"));
			info.put("reg_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new java.util.Date(StoreApi.seconds(fan.get("add_time")) * 1000)));
			info.put("point", String.valueOf(fan.get("point")));
			info.put("phone", fan.get("phone"));
			info.put("order_pay_acount", String.format("%.2f", paid));
			info.put("order_complete", String.valueOf(complete));
			info.put("order_unsend", String.valueOf(unsend));
			info.put("order_send", String.valueOf(send));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("userinfo", info);
			return msg;
		});
		// 修改会员积分：change_jf 为增减值(可为负)，desc 为理由；积分不能减到 0 以下
		ShopBackend.route("customer_vip_change_point", call -> {
			call.user();
			Map<String, Object> fan = member(call);
			if (fan == null) {
				return Reply.fail(1001, "会员不存在");
			}
			int change;
			try {
				change = Integer.parseInt(call.param("change_jf").trim());
			} catch (NumberFormatException e) {
				return Reply.fail(1001, "积分须为整数");
			}
			if (change == 0) {
				return Reply.fail(1001, "请操作积分");
			}
			if (call.param("desc").trim().isEmpty()) {
				return Reply.fail(1001, "请输入理由");
			}
			int point = Integer.parseInt(String.valueOf(fan.get("point")));
			int balance = Integer.parseInt(String.valueOf(fan.get("point_balance")));
			if (balance + change < 0) {
				return Reply.fail(1001, "可用积分不足");
			}
			fan.put("point", String.valueOf(point + change));
			fan.put("point_balance", String.valueOf(balance + change));
			Map<String, Object> log = new LinkedHashMap<>();
			log.put("uid", fan.get("uid"));
			log.put("store_id", fan.get("store_id"));
			log.put("change", change);
			log.put("desc", call.param("desc"));
			log.put("add_time", StoreApi.now());
			Data.table("point_log").insert(log);
			return Reply.ok("积分修改成功");
		});
	}

	/** The member named by uid, if he belongs to the current store. */
	private static Map<String, Object> member(Call call) {
		Map<String, Object> fan = Data.table("fans").find("uid", call.param("uid"));
		if (fan == null || !call.storeId().equals(String.valueOf(fan.get("store_id")))) {
			return null;
		}
		return fan;
	}

	/** Why the customer-service form is refused, or null. */
	private static String checkCustomer(Call call) {
		if (call.param("nickname").trim().isEmpty()) {
			return "请输入客服昵称";
		}
		if (!isPhone(call.param("tel").trim())) {
			return "请输入正确的联系电话";
		}
		return null;
	}

	private static void copyCustomer(Call call, Map<String, Object> row) {
		for (String key : new String[] {"avatar", "nickname", "truename", "tel", "qq", "email", "intro"}) {
			row.put(key, call.param(key));
		}
	}
}
