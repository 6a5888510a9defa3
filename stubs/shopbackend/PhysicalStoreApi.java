/* Part of the shop backend stand-in (see ShopBackend): the calls for physical stores, sub-store admins and appointments.
 * Tables: "physical_store" (pigcms_id, store_id, name, phone1, phone2, province/city/county area codes, address,
 * map_lat, map_long, business_hours, s_description, images), the admins are "user" rows (AccountApi) whose store_id is
 * the merchant's store and whose "physical_ids" lists the physical stores they run (they log in as staff), and
 * "yuyue_order" (order_id, order_no, store_id, physical_id, consumer, phone, yuyue_time, deposit, money, status "0"
 * waiting / "1" verified, hexiao_time, bak). */
package shopbackend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PhysicalStoreApi {

	private PhysicalStoreApi() {
	}

	// ------------------------------------------------------------------ admin-style helpers (tests, launcher)

	/** Adds a physical store of the shop directly, as the backend's admin would (image: its photo's url). */
	public static synchronized Map<String, Object> addPhysicalStore(Object storeId, String name, String address, String image) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("pigcms_id", row.get("id"));
		row.put("store_id", String.valueOf(storeId));
		row.put("name", name);
		row.put("phone1", "");
		row.put("phone2", "");
		row.put("province", "");
		row.put("city", "");
		row.put("county", "");
		row.put("address", address);
		row.put("map_lat", "");
		row.put("map_long", "");
		row.put("business_hours", "");
		row.put("s_description", "");
		List<String> images = new ArrayList<>();
		if (image != null && !image.isEmpty()) {
			images.add(image);
		}
		row.put("images", images);
		return Data.table("physical_store").insert(row);
	}

	/** A buyer books a visit to a physical store and pays a deposit (as the shop's wap page would record it). */
	public static synchronized Map<String, Object> addYuyueOrder(Object physicalId, String consumer, String phone,
			String yuyueTime, String deposit) {
		Map<String, Object> physical = Data.table("physical_store").find("pigcms_id", physicalId);
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("order_id", row.get("id"));
		row.put("order_no", "YY" + StoreApi.now() + row.get("id"));
		row.put("store_id", physical.get("store_id"));
		row.put("physical_id", physical.get("pigcms_id"));
		row.put("consumer", consumer);
		row.put("phone", phone);
		row.put("yuyue_time", yuyueTime);
		row.put("deposit", deposit);
		row.put("money", "0");
		row.put("status", "0");
		row.put("hexiao_time", "");
		row.put("bak", "");
		return Data.table("yuyue_order").insert(row);
	}

	// ------------------------------------------------------------------ calls

	static void register() {
		// 门店列表(按名称搜索)：商户看店铺的全部门店，店员(门店管理员)只看自己管的门店
		ShopBackend.route("store_physical", call -> {
			Map<String, Object> user = call.user();
			String storeId = storeOf(call, user);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("physical_store").where("store_id", storeId)) {
				if (!StoreApi.isMerchant(user) && !physicalIds(user).contains(String.valueOf(row.get("pigcms_id")))) {
					continue;
				}
				if (call.has("name") && !String.valueOf(row.get("name")).contains(call.param("name"))) {
					continue;
				}
				list.add(physicalVo(row));
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("store_physical", list);
			return msg;
		});
		// 门店：add 添加，edit 读一个门店，update 修改，del 删除
		ShopBackend.route("store_physical_set", call -> {
			Map<String, Object> user = call.user();
			String storeId = storeOf(call, user);
			if (!StoreApi.isMerchant(user)) {
				return Reply.fail(1001, "没有权限");
			}
			String action = call.param("action");
			if ("add".equals(action)) {
				String error = check(call);
				if (error != null) {
					return Reply.fail(1001, error);
				}
				Map<String, Object> row = addPhysicalStore(storeId, call.param("name"), call.param("address"), "");
				save(call, row);
				return Reply.ok("添加成功");
			}
			Map<String, Object> row = Data.table("physical_store").find("pigcms_id", call.param("pigcms_id"));
			if (row == null || !storeId.equals(row.get("store_id"))) {
				return Reply.fail(1001, "门店不存在");
			}
			if ("edit".equals(action)) {
				Map<String, Object> info = new LinkedHashMap<>();
				for (String key : new String[]{"name", "phone1", "phone2", "address", "map_lat", "map_long", "province", "city",
						"county", "business_hours", "s_description"}) {
					info.put(key, row.get(key));
				}
				info.put("images_arr", row.get("images"));
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("store_physical", info);
				return msg;
			}
			if ("update".equals(action)) {
				String error = check(call);
				if (error != null) {
					return Reply.fail(1001, error);
				}
				save(call, row);
				return Reply.ok("修改成功");
			}
			if ("del".equals(action)) {
				Data.table("physical_store").remove(row);
				return Reply.ok("删除成功");
			}
			return Reply.fail(1001, "不支持的操作");
		});
		// 门店管理员：无 action 为列表；add 取可选门店，insert 添加；edit 读一个，update 修改，del 删除
		ShopBackend.route("store_admin", call -> {
			Map<String, Object> user = call.user();
			String storeId = storeOf(call, user);
			if (!StoreApi.isMerchant(user)) {
				return Reply.fail(1001, "没有权限");
			}
			String action = call.param("action");
			if (action.isEmpty()) {
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, Object> admin : Data.table("user").where("store_id", storeId)) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("uid", admin.get("uid"));
					item.put("nickname", admin.get("nickname"));
					item.put("phone", admin.get("phone"));
					item.put("store_physical_name", physicalNames(admin));
					list.add(item);
				}
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("next_page", false);
				msg.put("store_admin_list", list);
				return msg;
			}
			if ("add".equals(action)) {
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("store_physical", physicalChoices(storeId, new ArrayList<>()));
				return msg;
			}
			if ("insert".equals(action)) {
				String error = checkAdmin(call, null);
				if (error != null) {
					return Reply.fail(1001, error);
				}
				Map<String, Object> admin = AccountApi.addUser(call.param("phone"), call.param("password"), storeId);
				admin.put("nickname", call.param("nickname"));
				admin.put("physical_ids", selected(call, storeId));
				return Reply.ok("添加成功");
			}
			Map<String, Object> admin = Data.table("user").find("uid", call.param("uid"));
			if (admin == null || !storeId.equals(String.valueOf(admin.get("store_id")))) {
				return Reply.fail(1001, "管理员不存在");
			}
			if ("edit".equals(action)) {
				Map<String, Object> info = new LinkedHashMap<>();
				info.put("nickname", admin.get("nickname"));
				info.put("phone", admin.get("phone"));
				info.put("password", admin.get("password"));
				List<String> ids = physicalIds(admin);
				Map<String, Object> first = new LinkedHashMap<>();
				first.put("pigcms_id", ids.isEmpty() ? "" : ids.get(0));
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("user_info", info);
				msg.put("store_physical", physicalChoices(storeId, ids));
				msg.put("store_physical_name", first);
				return msg;
			}
			if ("update".equals(action)) {
				String error = checkAdmin(call, admin);
				if (error != null) {
					return Reply.fail(1001, error);
				}
				admin.put("nickname", call.param("nickname"));
				admin.put("phone", call.param("phone"));
				admin.put("password", call.param("password"));
				admin.put("physical_ids", selected(call, storeId));
				return Reply.ok("修改成功");
			}
			if ("del".equals(action)) {
				Data.table("user").remove(admin);
				return Reply.ok("删除成功");
			}
			return Reply.fail(1001, "不支持的操作");
		});
		// 预约管理：定金与已核销消费的合计、可选的门店
		ShopBackend.route("yuyue_manage", call -> {
			Map<String, Object> user = call.user();
			String storeId = storeOf(call, user);
			BigDecimal deposit = BigDecimal.ZERO;
			BigDecimal income = BigDecimal.ZERO;
			List<String> mine = visiblePhysicalIds(user, storeId);
			for (Map<String, Object> order : Data.table("yuyue_order").where("store_id", storeId)) {
				if (!mine.contains(String.valueOf(order.get("physical_id")))) {
					continue;
				}
				deposit = deposit.add(new BigDecimal(String.valueOf(order.get("deposit"))));
				if ("1".equals(order.get("status"))) {
					income = income.add(new BigDecimal(String.valueOf(order.get("money"))));
				}
			}
			List<Map<String, Object>> physicalList = new ArrayList<>();
			for (Map<String, Object> row : Data.table("physical_store").where("store_id", storeId)) {
				if (mine.contains(String.valueOf(row.get("pigcms_id")))) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("id", row.get("pigcms_id"));
					item.put("name", row.get("name"));
					physicalList.add(item);
				}
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("deposit", deposit.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			msg.put("income", income.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			msg.put("physical_list", physicalList);
			return msg;
		});
		// 预约订单：按门店、订单号、预约人、预约时间查(每页10条)；action=hexiao 核销一个预约订单
		ShopBackend.route("yuyue_hexiao_order", call -> {
			Map<String, Object> user = call.user();
			String storeId = storeOf(call, user);
			List<String> mine = visiblePhysicalIds(user, storeId);
			if ("hexiao".equals(call.param("action"))) {
				Map<String, Object> order = Data.table("yuyue_order").find("order_no", call.param("order_no"));
				if (order == null || !storeId.equals(order.get("store_id")) || !mine.contains(String.valueOf(order.get("physical_id")))) {
					return Reply.fail(1001, "预约订单不存在");
				}
				if ("1".equals(order.get("status"))) {
					return Reply.fail(1001, "该订单已核销");
				}
				BigDecimal money;
				try {
					money = new BigDecimal(call.param("money"));
				} catch (NumberFormatException e) {
					return Reply.fail(1001, "请输入正确的消费金额");
				}
				if (money.signum() < 0) {
					return Reply.fail(1001, "请输入正确的消费金额");
				}
				order.put("status", "1");
				order.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
				order.put("bak", call.param("bak"));
				order.put("hexiao_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
				return Reply.ok("核销成功");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> order : Data.table("yuyue_order").where("store_id", storeId)) {
				if (!mine.contains(String.valueOf(order.get("physical_id")))) {
					continue;
				}
				if (call.has("physical_id") && !call.param("physical_id").equals(order.get("physical_id"))) {
					continue;
				}
				if (call.has("order_no") && !call.param("order_no").equals(order.get("order_no"))) {
					continue;
				}
				if (call.has("consumer") && !String.valueOf(order.get("consumer")).contains(call.param("consumer"))) {
					continue;
				}
				String time = String.valueOf(order.get("yuyue_time"));
				if (call.has("start_time") && time.compareTo(call.param("start_time")) < 0) {
					continue;
				}
				if (call.has("end_time") && time.compareTo(call.param("end_time")) > 0) {
					continue;
				}
				found.add(yuyueVo(order));
			}
			int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
			int from = Math.min(found.size(), (page - 1) * 10);
			int to = Math.min(found.size(), page * 10);
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("order_list", new ArrayList<>(found.subList(from, to)));
			msg.put("next_page", to < found.size() ? "true" : "false");
			return msg;
		});
	}

	// ------------------------------------------------------------------ helpers

	/** The shop: a merchant's opened store (store_id sent or kept in the session), a staff member's own store. */
	private static String storeOf(Call call, Map<String, Object> user) {
		if (!StoreApi.isMerchant(user)) {
			return String.valueOf(user.get("store_id"));
		}
		String storeId = call.storeId();
		Map<String, Object> store = Data.table("store").find("store_id", storeId);
		return store != null && StoreApi.canOpen(user, store) ? storeId : "";
	}

	@SuppressWarnings("unchecked")
	private static List<String> physicalIds(Map<String, Object> admin) {
		Object ids = admin.get("physical_ids");
		return ids instanceof List ? (List<String>) ids : new ArrayList<>();
	}

	/** The physical stores this user may see: all of the shop for the merchant, their own for staff. */
	private static List<String> visiblePhysicalIds(Map<String, Object> user, String storeId) {
		if (!StoreApi.isMerchant(user)) {
			return physicalIds(user);
		}
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> row : Data.table("physical_store").where("store_id", storeId)) {
			ids.add(String.valueOf(row.get("pigcms_id")));
		}
		return ids;
	}

	private static String physicalNames(Map<String, Object> admin) {
		StringBuilder names = new StringBuilder();
		for (String id : physicalIds(admin)) {
			Map<String, Object> row = Data.table("physical_store").find("pigcms_id", id);
			if (row != null) {
				names.append(names.length() == 0 ? "" : "、").append(row.get("name"));
			}
		}
		return names.toString();
	}

	private static List<Map<String, Object>> physicalChoices(String storeId, List<String> selected) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : Data.table("physical_store").where("store_id", storeId)) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("pigcms_id", row.get("pigcms_id"));
			item.put("name", row.get("name"));
			item.put("selected", selected.contains(String.valueOf(row.get("pigcms_id"))) ? "1" : "0");
			list.add(item);
		}
		return list;
	}

	/** item_store_id[i]: the shop's physical stores the admin is to run. */
	private static List<String> selected(Call call, String storeId) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; call.params.containsKey("item_store_id[" + i + "]"); i++) {
			Map<String, Object> row = Data.table("physical_store").find("pigcms_id", call.param("item_store_id[" + i + "]"));
			if (row != null && storeId.equals(row.get("store_id"))) {
				ids.add(String.valueOf(row.get("pigcms_id")));
			}
		}
		return ids;
	}

	/** An admin's name, phone (unused by other accounts) and password; null when they are fine. */
	private static String checkAdmin(Call call, Map<String, Object> admin) {
		if (!call.has("nickname")) {
			return "请输入用户名";
		}
		if (!CustomerApi.isPhone(call.param("phone"))) {
			return "请输入正确的手机号";
		}
		Map<String, Object> other = Data.table("user").find("phone", call.param("phone"));
		if (other != null && other != admin) {
			return "该手机号已注册";
		}
		if (!call.has("password")) {
			return "请输入密码";
		}
		return null;
	}

	/** A physical store needs a name, a phone and its area; null when they are there. */
	private static String check(Call call) {
		if (!call.has("name")) {
			return "请输入门店名称";
		}
		if (!call.has("phone2")) {
			return "请输入电话号码";
		}
		if (!call.has("province") || !call.has("city") || !call.has("county") || !call.has("address")) {
			return "请选择门店地址";
		}
		return null;
	}

	private static void save(Call call, Map<String, Object> row) {
		for (String key : new String[]{"name", "phone1", "phone2", "province", "city", "county", "address", "map_lat", "map_long",
				"business_hours", "s_description"}) {
			row.put(key, call.param(key));
		}
		List<String> images = new ArrayList<>();
		for (int i = 0; call.params.containsKey("images[" + i + "]"); i++) {
			images.add(call.param("images[" + i + "]"));
		}
		row.put("images", images);
	}

	/** A physical store as the lists read it (PhysicalStoreVo). */
	private static Map<String, Object> physicalVo(Map<String, Object> row) {
		Map<String, Object> vo = new LinkedHashMap<>(row);
		vo.remove("id");
		return vo;
	}

	/** An appointment as the verification screens read it (HexiaoSearchMsg.OrderListBean). */
	private static Map<String, Object> yuyueVo(Map<String, Object> order) {
		Map<String, Object> vo = new LinkedHashMap<>(order);
		vo.remove("id");
		Map<String, Object> physical = Data.table("physical_store").find("pigcms_id", order.get("physical_id"));
		vo.put("physical_name", physical == null ? "" : physical.get("name"));
		Map<String, Object> fan = null;
		for (Map<String, Object> row : Data.table("fans").where("store_id", order.get("store_id"))) {
			if (String.valueOf(order.get("phone")).equals(row.get("phone")) && CustomerApi.isMember(row)) {
				fan = row;
			}
		}
		vo.put("degree", fan == null ? "" : fan.get("degree_name"));
		vo.put("discount", fan == null ? "" : "10");
		return vo;
	}
}
