/* Part of the shop backend stand-in (see ShopBackend): the calls for the point of sale (cart, orders, scan pay).
 * Tables: "offline_ticket" (ticket, store_id, physical_id, uid: one checkout login), "offline_cart" (cashier_cart_id,
 * store_id, member_uid, items: lines of cpid, product_id, sku_id, pro_num) and the placed orders, kept in the shared
 * "order" table with "offline" = "1" (status "1" unpaid, "4" paid and handed over, "5" dropped). Prices and stock come
 * from the store's products and their SKUs ("product" of ProductApi; a SKU is an entry of the product's "skus" list,
 * its sku_id is its place in that list counted from 1). Members are the store's "fans" rows (CustomerApi): a member's
 * level ("user_degree") discounts the cart, his balance can pay, his points can stand for cash and paying earns him
 * points, by the store's "member_rules" (StoreApi.setMemberRules). The store's running rewards ("reward") and the
 * member's coupons ("coupon_user") lower the cart (MarketingApi).
 * Paying by scan is a payment service: the server records the buyer's pay code (refusing one that is no WeChat or
 * Alipay pay code) and answers "waiting" until the order is marked paid by markPaid (a test's or the launcher's own
 * call). */
package shopbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OfflineApi {

	/** err_code the app reads as "the checkout login has expired": it goes back to the main screen. */
	private static final int TICKET_EXPIRED = 20000;

	private OfflineApi() {
	}

	// ------------------------------------------------------------------ payment service (tests, launcher)

	/** The buyer's payment for this order has gone through (the payment service's notice). */
	public static synchronized boolean markPaid(String orderNo) {
		Map<String, Object> order = Data.table("order").find("order_no", orderNo);
		if (order == null || !"1".equals(order.get("offline")) || !"1".equals(order.get("status"))) {
			return false;
		}
		pay(order);
		return true;
	}

	/** The offline order of this number (null when there is none). */
	public static synchronized Map<String, Object> order(String orderNo) {
		Map<String, Object> order = Data.table("order").find("order_no", orderNo);
		return order != null && "1".equals(order.get("offline")) ? order : null;
	}

	// ------------------------------------------------------------------ calls

	static void register() {
		// 登录收银台：店铺(及门店)的收银凭证
		ShopBackend.route("offline_login", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> store = Data.table("store").find("store_id", call.param("store_id"));
			if (store == null || !StoreApi.canOpen(user, store)) {
				return Reply.fail(1001, "店铺不存在");
			}
			String physicalId = call.has("physical_id") ? call.param("physical_id") : "0";
			if (!"0".equals(physicalId)) {
				Map<String, Object> physical = Data.table("physical_store").find("pigcms_id", physicalId);
				if (physical == null || !call.param("store_id").equals(physical.get("store_id"))) {
					return Reply.fail(1001, "门店不存在");
				}
			}
			Map<String, Object> ticket = new LinkedHashMap<>();
			ticket.put("ticket", UUID.randomUUID().toString().replace("-", ""));
			ticket.put("store_id", call.param("store_id"));
			ticket.put("physical_id", physicalId);
			ticket.put("uid", user.get("uid"));
			Data.table("offline_ticket").insert(ticket);
			call.session().put("offline_ticket", ticket.get("ticket"));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("ticket", ticket.get("ticket"));
			return msg;
		});
		// 收银台可卖的商品：全部在售商品，再按商品分组
		ShopBackend.route("offline_product_search", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			String storeId = ticket.get("store_id").toString();
			List<Map<String, Object>> groups = new ArrayList<>();
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> product : onSale(storeId)) {
				all.add(productItem(product));
			}
			groups.add(group("全部商品", all));
			for (Map<String, Object> g : Data.table("product_group").where("store_id", storeId)) {
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, Object> product : onSale(storeId)) {
					if (("," + product.get("group_ids") + ",").contains("," + g.get("group_id") + ",")) {
						list.add(productItem(product));
					}
				}
				groups.add(group(String.valueOf(g.get("group_name")), list));
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("product_group_list", groups);
			return msg;
		});
		// 商品规格：规格项、规格值与各 SKU 的价格库存
		ShopBackend.route("offline_product_sku", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> product = product(ticket, call.param("product_id"));
			if (product == null) {
				return Reply.fail(1001, "商品不存在");
			}
			List<Map<String, Object>> skuList = new ArrayList<>();
			List<String> pids = new ArrayList<>();
			Map<String, List<String>> vids = new LinkedHashMap<>();
			BigDecimal min = null;
			BigDecimal max = null;
			List<Map<String, Object>> skus = skus(product);
			for (int i = 0; i < skus.size(); i++) {
				Map<String, Object> sku = skus.get(i);
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("sku_id", String.valueOf(i + 1));
				item.put("properties", String.valueOf(sku.get("props_str")));
				item.put("quantity", String.valueOf(sku.get("quantity")));
				item.put("price", String.valueOf(sku.get("price")));
				skuList.add(item);
				BigDecimal price = new BigDecimal(String.valueOf(sku.get("price")));
				min = min == null || price.compareTo(min) < 0 ? price : min;
				max = max == null || price.compareTo(max) > 0 ? price : max;
				for (String pair : String.valueOf(sku.get("props_str")).split(";")) {
					String[] pv = pair.split(":");
					if (!pids.contains(pv[0])) {
						pids.add(pv[0]);
						vids.put(pv[0], new ArrayList<>());
					}
					if (!vids.get(pv[0]).contains(pv[1])) {
						vids.get(pv[0]).add(pv[1]);
					}
				}
			}
			List<Map<String, Object>> propertyList = new ArrayList<>();
			for (String pid : pids) {
				Map<String, Object> property = Data.table("property").find("pid", pid);
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("pid", pid);
				item.put("name", property == null ? pid : property.get("name"));
				List<Map<String, Object>> values = new ArrayList<>();
				for (String vid : vids.get(pid)) {
					Map<String, Object> value = Data.table("property_value").find("vid", vid);
					Map<String, Object> v = new LinkedHashMap<>();
					v.put("vid", vid);
					v.put("value", value == null ? vid : value.get("value"));
					values.add(v);
				}
				item.put("values", values);
				propertyList.add(item);
			}
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("product_id", product.get("product_id"));
			info.put("name", product.get("name"));
			info.put("image", product.get("image"));
			info.put("quantity", String.valueOf(product.get("quantity")));
			info.put("min_price", min == null ? String.valueOf(product.get("price")) : min.toPlainString());
			info.put("max_price", max == null ? String.valueOf(product.get("price")) : max.toPlainString());
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("product", info);
			msg.put("property_list", propertyList);
			msg.put("sku_list", skuList);
			return msg;
		});
		// 条码找商品：商品的条码或某个 SKU 的条码(收银台经会话记住的凭证定店铺)
		ShopBackend.route("offline_bar_code", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			String code = call.param("code");
			for (Map<String, Object> product : onSale(ticket.get("store_id").toString())) {
				List<Map<String, Object>> skus = skus(product);
				for (int i = 0; i < skus.size(); i++) {
					if (!code.isEmpty() && code.equals(String.valueOf(skus.get(i).get("code")))) {
						return barcode(product, String.valueOf(i + 1));
					}
				}
				if (!code.isEmpty() && code.equals(String.valueOf(product.get("code"))) && skus.isEmpty()) {
					return barcode(product, "0");
				}
			}
			return Reply.fail(1001, "没有找到该条码的商品");
		});
		// 加入购物车：product_arr[i] 为 "商品id,skuid,数量"；没有购物车时新建一个
		ShopBackend.route("offline_add_cart", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			List<String[]> adds = new ArrayList<>();
			for (int i = 0; call.has("product_arr[" + i + "]"); i++) {
				adds.add(call.param("product_arr[" + i + "]").split(","));
			}
			if (adds.isEmpty()) {
				return Reply.fail(1001, "请选择商品");
			}
			for (String[] add : adds) {
				Map<String, Object> product = product(ticket, add[0]);
				String skuId = add.length > 1 ? add[1] : "0";
				int num = add.length > 2 ? Integer.parseInt(add[2]) : 1;
				if (product == null || !"1".equals(String.valueOf(product.get("status")))) {
					return Reply.fail(1001, "商品不存在或已下架");
				}
				if (!skus(product).isEmpty() && sku(product, skuId) == null) {
					return Reply.fail(1001, "请选择商品规格");
				}
				if (num < 1) {
					return Reply.fail(1001, "数量不正确");
				}
				Map<String, Object> line = line(cart, add[0], skuId);
				int inCart = line == null ? 0 : Integer.parseInt(line.get("pro_num").toString());
				if (inCart + num > stock(product, skuId)) {
					return Reply.fail(1001, product.get("name") + "库存不足");
				}
			}
			if (cart == null) {
				cart = new LinkedHashMap<>();
				cart.put("cashier_cart_id", Data.nextId());
				cart.put("store_id", ticket.get("store_id"));
				cart.put("member_uid", "0");
				cart.put("items", new ArrayList<Map<String, Object>>());
				Data.table("offline_cart").insert(cart);
			}
			for (String[] add : adds) {
				String skuId = add.length > 1 ? add[1] : "0";
				int num = add.length > 2 ? Integer.parseInt(add[2]) : 1;
				Map<String, Object> line = line(cart, add[0], skuId);
				if (line == null) {
					line = new LinkedHashMap<>();
					line.put("cpid", Data.nextId());
					line.put("product_id", add[0]);
					line.put("sku_id", skuId);
					line.put("pro_num", "0");
					items(cart).add(line);
				}
				line.put("pro_num", String.valueOf(Integer.parseInt(line.get("pro_num").toString()) + num));
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("cashier_cart_id", cart.get("cashier_cart_id"));
			return msg;
		});
		// 购物车：各行按商品(规格)现价计，合计为各行 价格×数量 之和；会员等级折扣、满足的满减送、会员可用的优惠券、店铺积分规则
		ShopBackend.route("offline_cart_info", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			List<Map<String, Object>> list = new ArrayList<>();
			if (cart != null) {
				for (Map<String, Object> line : items(cart)) {
					Map<String, Object> product = product(ticket, line.get("product_id"));
					if (product != null) {
						list.add(cartItem(product, line));
					}
				}
			}
			Map<String, Object> fan = buyer(ticket, call.param("uid"), cart);
			BigDecimal total = amount(list, null);
			BigDecimal rewardMoney = BigDecimal.ZERO;
			List<Map<String, Object>> rewardList = new ArrayList<>();
			for (Map<String, Object> rule : rewards(ticket, list)) {
				rewardMoney = rewardMoney.add(new BigDecimal(String.valueOf(rule.getOrDefault("cash", "0"))));
				Map<String, Object> reward = new LinkedHashMap<>();
				reward.put("discount_text", "满" + rule.get("money") + "元" + (rule.containsKey("cash") ? "减" + rule.get("cash") + "元" : ""));
				Map<String, Object> coupon = Data.table("coupon").get(rule.get("coupon_id"));
				Map<String, Object> couponName = new LinkedHashMap<>();
				couponName.put("name", coupon == null ? null : coupon.get("name"));
				reward.put("coupon", couponName);
				Map<String, Object> present = Data.table("present").get(rule.get("present_id"));
				List<Map<String, Object>> presents = new ArrayList<>();
				for (Object id : present == null ? new ArrayList<>() : (List<?>) present.get("product_ids")) {
					Map<String, Object> name = new LinkedHashMap<>();
					name.put("name", Data.table("product").find("product_id", id).get("name"));
					presents.add(name);
				}
				reward.put("present", presents);
				rewardList.add(reward);
			}
			List<Map<String, Object>> couponList = new ArrayList<>();
			for (Map<String, Object> held : coupons(ticket, fan, list)) {
				Map<String, Object> coupon = Data.table("coupon").get(held.get("coupon_id"));
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("coupon_id", held.get("id"));
				item.put("cname", coupon.get("name"));
				item.put("face_money", coupon.get("face_money"));
				couponList.add(item);
			}
			Map<String, Object> rules = rules(ticket.get("store_id"));
			Map<String, Object> pointsConfig = null;
			if (rules.containsKey("order_consume")) {
				pointsConfig = new LinkedHashMap<>();
				for (String key : new String[] {"order_consume", "consume_money", "consume_point", "proport_money"}) {
					pointsConfig.put(key, rules.get(key));
				}
			}
			Map<String, Object> cashierCart = new LinkedHashMap<>();
			cashierCart.put("total", money(total));
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("cashier_cart", cashierCart);
			msg.put("cashier_cart_product_list", list);
			msg.put("discount_money", money(discount(fan, total)));
			msg.put("reward_money", money(rewardMoney));
			msg.put("reward_list", rewardList);
			msg.put("user_coupon_list", couponList);
			msg.put("store_points_config", pointsConfig);
			return msg;
		});
		// 改购物车某行的数量：0 及以下删去该行，不能超过库存
		ShopBackend.route("offline_cart_modify_num", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			Map<String, Object> line = null;
			if (cart != null) {
				for (Map<String, Object> item : items(cart)) {
					if (call.param("cpid").equals(String.valueOf(item.get("cpid")))) {
						line = item;
					}
				}
			}
			if (line == null) {
				return Reply.fail(1001, "购物车中没有该商品");
			}
			int num;
			try {
				num = Integer.parseInt(call.param("num"));
			} catch (NumberFormatException e) {
				return Reply.fail(1001, "数量不正确");
			}
			if (num < 1) {
				items(cart).remove(line);
				return Reply.ok("已删除该商品");
			}
			Map<String, Object> product = product(ticket, line.get("product_id"));
			if (product == null || num > stock(product, line.get("sku_id").toString())) {
				return Reply.fail(1001, "库存不足");
			}
			line.put("pro_num", String.valueOf(num));
			return Reply.ok("修改成功");
		});
		// 清空购物车
		ShopBackend.route("offline_clear_cart", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			if (cart == null) {
				return Reply.fail(1001, "购物车不存在");
			}
			Data.table("offline_cart").remove(cart);
			return Reply.ok("购物车已清空");
		});
		// 会员：按手机号或会员号(uid)找本店会员，记到购物车上；他的等级折扣、余额，店铺的积分抵现规则与可否余额支付
		ShopBackend.route("offline_member_info", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> fan = member(ticket.get("store_id").toString(), call.param("card_no"));
			if (fan == null) {
				return Reply.fail(1001, "没有找到该会员");
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			if (cart != null) {
				cart.put("member_uid", fan.get("uid"));
			}
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("uid", fan.get("uid"));
			user.put("avatar", fan.get("avatar"));
			user.put("nickname", fan.get("nickname"));
			user.put("degree_name", fan.get("degree_name"));
			user.put("degree_logo", "");
			user.put("degree_discount", degreeDiscount(fan).toPlainString());
			user.put("cash", String.valueOf(fan.get("cash")));
			user.put("point", String.valueOf(fan.get("point")));
			user.put("member_id", fan.get("uid"));
			user.put("openid", "");
			user.put("uc_id", "0");
			Map<String, Object> rules = rules(ticket.get("store_id"));
			Map<String, Object> points = null;
			if (rules.containsKey("price")) {
				points = new LinkedHashMap<>();
				points.put("point", String.valueOf(fan.get("point")));
				for (String key : new String[] {"price", "is_percent", "percent", "is_limit", "offset_limit", "is_consume_min", "consume_min"}) {
					points.put(key, rules.get(key));
				}
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("user", user);
			msg.put("points_data", points);
			msg.put("offline_member", "1");
			msg.put("can_use_balance", "1".equals(rules.get("can_use_balance")) ? "1" : "0");
			return msg;
		});
		// 运费：当面交付与自提不收运费
		ShopBackend.route("offline_postage", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			if (cart(ticket, call.param("cashier_cart_id")) == null) {
				return Reply.fail(1001, "购物车不存在");
			}
			Map<String, Object> dom = new LinkedHashMap<>();
			dom.put("postage_list", "");
			dom.put("supllier_postage", 0);
			Map<String, Object> answer = Reply.ok("");
			answer.put("err_dom", dom);
			return answer;
		});
		// 下单：购物车变成订单(订单号在 err_dom)，减去会员折扣、满减、所选优惠券与积分抵现；现金/余额当场收讫，扫码的等付款。
		// 付款码被拒后再下单时 orderNo 指着那张未付的订单：沿用它
		ShopBackend.route("offline_put_order", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			String paymethod = call.has("paymethod") ? call.param("paymethod") : "cash";
			if (!Arrays.asList("cash", "balance", "scan").contains(paymethod)) {
				return Reply.fail(1001, "暂不支持该支付方式");
			}
			Map<String, Object> unpaid = orderOfStore(ticket, call.param("orderNo"));
			if (unpaid != null && "1".equals(unpaid.get("status"))) {
				return settle(unpaid, paymethod);
			}
			Map<String, Object> cart = cart(ticket, call.param("cashier_cart_id"));
			if (cart == null || items(cart).isEmpty()) {
				return Reply.fail(1001, "购物车没有商品");
			}
			List<Map<String, Object>> products = new ArrayList<>();
			List<Map<String, Object>> list = new ArrayList<>();
			int count = 0;
			for (Map<String, Object> line : items(cart)) {
				Map<String, Object> product = product(ticket, line.get("product_id"));
				int num = Integer.parseInt(line.get("pro_num").toString());
				if (product == null || num > stock(product, line.get("sku_id").toString())) {
					return Reply.fail(1001, (product == null ? "商品" : product.get("name")) + "库存不足");
				}
				Map<String, Object> item = cartItem(product, line);
				list.add(item);
				Map<String, Object> p = new LinkedHashMap<>();
				p.put("pigcms_id", Data.nextId());
				p.put("product_id", line.get("product_id"));
				p.put("sku_id", line.get("sku_id"));
				p.put("name", product.get("name"));
				p.put("image", product.get("image"));
				p.put("sku_str", "");
				p.put("sku_data", "");
				p.put("pro_price", item.get("price"));
				p.put("pro_num", String.valueOf(num));
				products.add(p);
				count += num;
			}
			Map<String, Object> member = buyer(ticket, call.param("uid"), cart);
			BigDecimal subTotal = amount(list, null);
			BigDecimal discount = discount(member, subTotal);
			BigDecimal rewardMoney = BigDecimal.ZERO;
			List<Object> rewardCoupons = new ArrayList<>();
			for (Map<String, Object> rule : rewards(ticket, list)) {
				rewardMoney = rewardMoney.add(new BigDecimal(String.valueOf(rule.getOrDefault("cash", "0"))));
				if (rule.containsKey("coupon_id")) {
					rewardCoupons.add(rule.get("coupon_id"));
				}
			}
			Map<String, Object> held = Data.table("coupon_user").get(call.param("coupon_id"));
			if (call.has("coupon_id") && !coupons(ticket, member, list).contains(held)) {
				return Reply.fail(1001, "优惠券不可用");
			}
			BigDecimal couponMoney = held == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(Data.table("coupon").get(held.get("coupon_id")).get("face_money")));
			// 积分抵现：point 为所用积分(可带小数，按整分收)，point_money 为抵的钱；不抵钱时不收积分
			BigDecimal pointMoney = call.has("point_money") ? new BigDecimal(call.param("point_money")) : BigDecimal.ZERO;
			int points = pointMoney.signum() > 0 ? new BigDecimal(call.param("point")).setScale(2, RoundingMode.HALF_UP).setScale(0, RoundingMode.CEILING).intValue() : 0;
			if (points > 0 && (member == null || points > Integer.parseInt(String.valueOf(member.get("point"))))) {
				return Reply.fail(1001, "积分不足");
			}
			BigDecimal total = subTotal.subtract(discount).subtract(rewardMoney).subtract(couponMoney).subtract(pointMoney).max(BigDecimal.ZERO);
			String orderId = Data.nextId();
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("id", orderId);
			order.put("order_id", orderId);
			order.put("order_no", "OFF" + StoreApi.now() + orderId);
			order.put("store_id", ticket.get("store_id"));
			order.put("physical_id", ticket.get("physical_id"));
			order.put("offline", "1");
			order.put("status", "1");
			order.put("add_time", StoreApi.now());
			order.put("member_uid", member != null ? member.get("uid") : "0");
			order.put("shipping_method", call.has("shipping_method") ? call.param("shipping_method") : "dangmian");
			order.put("bak", "");
			order.put("sub_total", money(subTotal));
			order.put("float_amount", "0");
			order.put("postage", "0");
			order.put("discount_money", money(discount));
			order.put("reward_money", money(rewardMoney));
			order.put("reward_coupons", rewardCoupons);
			order.put("coupon_user_id", held == null ? "0" : held.get("id"));
			order.put("coupon_money", money(couponMoney));
			order.put("point", String.valueOf(points));
			order.put("point_money", money(pointMoney));
			order.put("total", money(total));
			order.put("pro_num", String.valueOf(count));
			order.put("products", products);
			order.put("packages", new ArrayList<Map<String, Object>>());
			Map<String, Object> answer = settle(order, paymethod);
			if (answer.get("err_code").equals(0)) {
				Data.table("order").insert(order);
				Data.table("offline_cart").remove(cart);
			}
			return answer;
		});
		// 扫码付款：记下买家的付款码；付款服务确认前答"等待付款"(err_code 1)
		ShopBackend.route("offline_scan_pay", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> order = orderOfStore(ticket, call.param("orderNo"));
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if ("5".equals(order.get("status"))) {
				return Reply.fail(1001, "订单已撤销");
			}
			if (!"scan".equals(order.get("payment_method"))) {
				return Reply.fail(1001, "该订单不是扫码支付");
			}
			if ("4".equals(order.get("status"))) {
				return Reply.fail(0, "支付成功");
			}
			// 微信付款码 10-15 开头 18 位，支付宝付款码 25-30 开头 16-24 位
			if (!call.param("pay_code").matches("(1[0-5]\\d{16})|((2[5-9]|30)\\d{14,22})")) {
				return Reply.fail(2001, "付款码无效，请顾客刷新付款码后重新扫码");
			}
			order.put("pay_code", call.param("pay_code"));
			return Reply.fail(1, "正在等待用户付款，请稍候");
		});
		// 查付款：已付 0，未付 1，撤销或不存在为其他
		ShopBackend.route("offline_check_pay", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> order = orderOfStore(ticket, call.param("order_no"));
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if ("4".equals(order.get("status"))) {
				return Reply.fail(0, "支付成功");
			}
			if ("5".equals(order.get("status"))) {
				return Reply.fail(1001, "订单已撤销");
			}
			return Reply.fail(1, "正在等待用户付款");
		});
		// 撤销未付款的订单
		ShopBackend.route("offline_drop_order", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> order = orderOfStore(ticket, call.param("order_no"));
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"1".equals(order.get("status"))) {
				return Reply.fail(1001, "4".equals(order.get("status")) ? "订单已付款，不能撤销" : "订单已撤销");
			}
			order.put("status", "5");
			return Reply.ok("订单已撤销");
		});
		// 收款结果：订单的商品
		ShopBackend.route("offline_result", call -> {
			Map<String, Object> ticket = ticket(call);
			if (ticket == null) {
				return expired();
			}
			Map<String, Object> order = orderOfStore(ticket, call.param("orderNo"));
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Object o : (List<?>) order.get("products")) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("name", ((Map<?, ?>) o).get("name") + " ×" + ((Map<?, ?>) o).get("pro_num"));
				list.add(item);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("order_no", order.get("order_no"));
			msg.put("order_product_list", list);
			return msg;
		});
	}

	// ------------------------------------------------------------------ helpers

	/** The checkout login named by "ticket", else the one this session made (the barcode call sends none). */
	private static Map<String, Object> ticket(Call call) {
		Object ticket = call.has("ticket") ? call.param("ticket") : call.session().get("offline_ticket");
		return ticket == null ? null : Data.table("offline_ticket").find("ticket", ticket);
	}

	private static Map<String, Object> expired() {
		return Reply.fail(TICKET_EXPIRED, "收银台登录已失效，请重新登录");
	}

	/** Takes the order's payment: cash, or the member's balance when it covers the total, at once; a scan later. */
	private static Map<String, Object> settle(Map<String, Object> order, String paymethod) {
		order.put("payment_method", paymethod);
		if ("balance".equals(paymethod)) {
			Map<String, Object> fan = Data.table("fans").find("uid", order.get("member_uid"));
			BigDecimal total = new BigDecimal(order.get("total").toString());
			if (fan == null || new BigDecimal(String.valueOf(fan.get("cash"))).compareTo(total) < 0) {
				return Reply.fail(1001, "余额不足");
			}
			fan.put("cash", money(new BigDecimal(String.valueOf(fan.get("cash"))).subtract(total)));
		}
		if (!"scan".equals(paymethod)) {
			pay(order);
		}
		Map<String, Object> answer = Reply.ok("下单成功");
		answer.put("err_dom", order.get("order_no"));
		return answer;
	}

	/**
	 * Paid: the order is handed over, stock goes down; the member's coupon is used, the points he paid with go and he
	 * earns points on what he paid by the store's rules (as the cart's store_points_config tells) and the rewards' coupons.
	 */
	private static void pay(Map<String, Object> order) {
		order.put("status", "4");
		order.put("paid_time", StoreApi.now());
		for (Object o : (List<?>) order.get("products")) {
			Map<?, ?> p = (Map<?, ?>) o;
			Map<String, Object> product = Data.table("product").find("product_id", p.get("product_id"));
			if (product == null) {
				continue;
			}
			int num = Integer.parseInt(p.get("pro_num").toString());
			Map<String, Object> sku = sku(product, String.valueOf(p.get("sku_id")));
			if (sku != null) {
				sku.put("quantity", String.valueOf(Integer.parseInt(String.valueOf(sku.get("quantity"))) - num));
			}
			product.put("quantity", String.valueOf(Integer.parseInt(String.valueOf(product.get("quantity"))) - num));
			product.put("sales", String.valueOf(Integer.parseInt(String.valueOf(product.get("sales"))) + num));
		}
		Map<String, Object> fan = Data.table("fans").find("uid", order.get("member_uid"));
		if (fan == null) {
			return;
		}
		Map<String, Object> held = Data.table("coupon_user").get(order.get("coupon_user_id"));
		if (held != null) {
			held.put("is_use", "1");
		}
		for (Object couponId : (List<?>) order.get("reward_coupons")) {
			MarketingApi.giveCoupon(couponId, fan.get("uid"));
		}
		Map<String, Object> rules = rules(order.get("store_id"));
		BigDecimal paid = new BigDecimal(order.get("total").toString());
		int earned = 0;
		if ("0".equals(rules.get("order_consume")) && new BigDecimal(String.valueOf(rules.get("consume_money"))).signum() > 0) {
			earned = paid.multiply(new BigDecimal(String.valueOf(rules.get("consume_point"))))
					.divide(new BigDecimal(String.valueOf(rules.get("consume_money"))), 0, RoundingMode.DOWN).intValue();
		} else if ("1".equals(rules.get("order_consume")) && new BigDecimal(String.valueOf(rules.get("proport_money"))).signum() > 0) {
			earned = paid.divide(new BigDecimal(String.valueOf(rules.get("proport_money"))), 0, RoundingMode.DOWN).intValue();
		}
		int point = Integer.parseInt(String.valueOf(fan.get("point"))) - Integer.parseInt(order.get("point").toString()) + earned;
		fan.put("point", String.valueOf(point));
	}

	/** The store's member rules (StoreApi.setMemberRules), empty when it has none. */
	private static Map<String, Object> rules(Object storeId) {
		Map<String, Object> rules = Data.table("member_rules").find("store_id", storeId);
		return rules == null ? new LinkedHashMap<>() : rules;
	}

	/** The member the app names by uid, else the one looked up for the cart; null when there is none. */
	private static Map<String, Object> buyer(Map<String, Object> ticket, String uid, Map<String, Object> cart) {
		Map<String, Object> fan = member(ticket.get("store_id").toString(), uid);
		return fan != null || cart == null ? fan : member(ticket.get("store_id").toString(), String.valueOf(cart.get("member_uid")));
	}

	/** The discount (折) of the member's level, 10 when he has none. */
	private static BigDecimal degreeDiscount(Map<String, Object> fan) {
		Map<String, Object> degree = fan == null ? null : Data.table("user_degree").get(fan.get("degree_id"));
		return new BigDecimal(degree == null ? "10" : String.valueOf(degree.get("discount")));
	}

	/** What the member's level takes off this amount. */
	private static BigDecimal discount(Map<String, Object> fan, BigDecimal amount) {
		return amount.multiply(BigDecimal.TEN.subtract(degreeDiscount(fan))).divide(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
	}

	/** The cart lines' price × quantity summed, of the lines of these products only (all when null). */
	private static BigDecimal amount(List<Map<String, Object>> items, List<?> productIds) {
		BigDecimal amount = BigDecimal.ZERO;
		for (Map<String, Object> item : items) {
			if (productIds == null || productIds.contains(String.valueOf(item.get("product_id")))) {
				amount = amount.add(new BigDecimal(item.get("price").toString()).multiply(new BigDecimal(item.get("pro_num").toString())));
			}
		}
		return amount;
	}

	/** Of each running reward of the store, the highest level (money, cash, coupon_id, present_id) its products in the cart reach. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rewards(Map<String, Object> ticket, List<Map<String, Object>> items) {
		List<Map<String, Object>> met = new ArrayList<>();
		for (Map<String, Object> reward : Data.table("reward").where("store_id", ticket.get("store_id"))) {
			BigDecimal amount = amount(items, "1".equals(reward.get("is_all")) ? null : (List<?>) reward.get("product_ids"));
			Map<String, Object> best = null;
			for (Object rule : (List<?>) reward.get("rules")) {
				if (amount.compareTo(new BigDecimal(String.valueOf(((Map<?, ?>) rule).get("money")))) >= 0) {
					best = (Map<String, Object>) rule;
				}
			}
			if (best != null && "on".equals(MarketingApi.state(reward))) {
				met.add(best);
			}
		}
		return met;
	}

	/** The member's unused coupons ("coupon_user" rows) of the store that are running and that the cart reaches. */
	private static List<Map<String, Object>> coupons(Map<String, Object> ticket, Map<String, Object> fan, List<Map<String, Object>> items) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> held : Data.table("coupon_user").where("uid", fan == null ? null : fan.get("uid"))) {
			Map<String, Object> coupon = Data.table("coupon").get(held.get("coupon_id"));
			if (coupon == null || "1".equals(held.get("is_use")) || !ticket.get("store_id").equals(coupon.get("store_id"))
					|| !"on".equals(MarketingApi.state(coupon))) {
				continue;
			}
			BigDecimal amount = amount(items, "1".equals(coupon.get("is_all_product")) ? (List<?>) coupon.get("product_ids") : null);
			if (amount.signum() > 0 && amount.compareTo(new BigDecimal(String.valueOf(coupon.get("limit_money")))) >= 0) {
				list.add(held);
			}
		}
		return list;
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static List<Map<String, Object>> onSale(String storeId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> product : Data.table("product").where("store_id", storeId)) {
			if ("1".equals(String.valueOf(product.get("status")))) {
				list.add(product);
			}
		}
		return list;
	}

	private static Map<String, Object> product(Map<String, Object> ticket, Object productId) {
		Map<String, Object> product = Data.table("product").find("product_id", productId);
		return product != null && ticket.get("store_id").equals(product.get("store_id")) ? product : null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> skus(Map<String, Object> product) {
		Object skus = product.get("skus");
		return skus instanceof List ? (List<Map<String, Object>>) skus : new ArrayList<>();
	}

	/** The SKU of this sku_id (its place in the list from 1), or null ("0" = no SKU). */
	private static Map<String, Object> sku(Map<String, Object> product, String skuId) {
		List<Map<String, Object>> skus = skus(product);
		try {
			int i = Integer.parseInt(skuId);
			return i >= 1 && i <= skus.size() ? skus.get(i - 1) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int stock(Map<String, Object> product, String skuId) {
		Map<String, Object> sku = sku(product, skuId);
		return Integer.parseInt(String.valueOf(sku != null ? sku.get("quantity") : product.get("quantity")));
	}

	private static Map<String, Object> cart(Map<String, Object> ticket, String cartId) {
		Map<String, Object> cart = cartId.isEmpty() ? null : Data.table("offline_cart").find("cashier_cart_id", cartId);
		return cart != null && ticket.get("store_id").equals(cart.get("store_id")) ? cart : null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> items(Map<String, Object> cart) {
		return (List<Map<String, Object>>) cart.get("items");
	}

	private static Map<String, Object> line(Map<String, Object> cart, String productId, String skuId) {
		if (cart == null) {
			return null;
		}
		for (Map<String, Object> item : items(cart)) {
			if (productId.equals(item.get("product_id")) && skuId.equals(item.get("sku_id"))) {
				return item;
			}
		}
		return null;
	}

	private static Map<String, Object> member(String storeId, String cardNo) {
		for (Map<String, Object> fan : Data.table("fans").where("store_id", storeId)) {
			if (!cardNo.isEmpty() && (cardNo.equals(fan.get("phone")) || cardNo.equals(String.valueOf(fan.get("uid"))))
					&& CustomerApi.isMember(fan)) {
				return fan;
			}
		}
		return null;
	}

	private static Map<String, Object> group(String name, List<Map<String, Object>> products) {
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("group_name", name);
		g.put("product_list", products);
		return g;
	}

	/** A product as the checkout lists it (ProductAllMessage). */
	private static Map<String, Object> productItem(Map<String, Object> product) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("product_id", product.get("product_id"));
		item.put("name", product.get("name"));
		item.put("image", product.get("image"));
		item.put("price", String.valueOf(product.get("price")));
		item.put("quantity", String.valueOf(product.get("quantity")));
		item.put("point", "0");
		item.put("discount", "10");
		item.put("type", "0");
		item.put("after_subscribe_discount", "0");
		item.put("has_property", skus(product).isEmpty() ? "0" : "1");
		return item;
	}

	/** A cart line as the checkout shows it: the product (or SKU) price, stock and spec values. */
	private static Map<String, Object> cartItem(Map<String, Object> product, Map<String, Object> line) {
		Map<String, Object> item = productItem(product);
		String skuId = line.get("sku_id").toString();
		Map<String, Object> sku = sku(product, skuId);
		item.put("sku_id", skuId);
		item.put("cpid", line.get("cpid"));
		item.put("pro_num", line.get("pro_num"));
		item.put("quantity", String.valueOf(stock(product, skuId)));
		if (sku != null) {
			item.put("price", String.valueOf(sku.get("price")));
			List<Map<String, Object>> specs = new ArrayList<>();
			for (String pair : String.valueOf(sku.get("props_str")).split(";")) {
				String[] pv = pair.split(":");
				Map<String, Object> property = Data.table("property").find("pid", pv[0]);
				Map<String, Object> value = Data.table("property_value").find("vid", pv[1]);
				Map<String, Object> spec = new LinkedHashMap<>();
				spec.put("pid", pv[0]);
				spec.put("vid", pv[1]);
				spec.put("name", property == null ? pv[0] : property.get("name"));
				spec.put("value", value == null ? pv[1] : value.get("value"));
				specs.add(spec);
			}
			item.put("sku_data_arr", specs);
		}
		item.put("pro_price", item.get("price"));
		return item;
	}

	/** The order of that number when it belongs to the ticket's store, else null. */
	private static Map<String, Object> orderOfStore(Map<String, Object> ticket, String orderNo) {
		Map<String, Object> order = order(orderNo);
		return order != null && ticket.get("store_id").equals(order.get("store_id")) ? order : null;
	}

	private static Map<String, Object> barcode(Map<String, Object> product, String skuId) {
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("product_id", product.get("product_id"));
		msg.put("sku_id", skuId);
		return msg;
	}
}
