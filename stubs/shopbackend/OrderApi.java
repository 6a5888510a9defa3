/* Part of the shop backend stand-in (see ShopBackend): the calls for orders (list, detail, price, remark, close,
 * sending goods, self-fetch, complete, returns and rights) and the store's logistics settings. */
package shopbackend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps orders, returns, rights and logistics switches as mutable maps in Data tables. addOrder,
 * addReturn and addRight seed rows the way a buyer would, and register() installs the seller's
 * routes, which then read and change those same rows in place. Most routes first call call.user(),
 * then fetch the order through order(call), which yields null for an order of another store. Each
 * action checks the order's status string before moving it to the next one. Store logistics rows
 * are created with only express switched on the first time a store asks for them.
 */
public final class OrderApi {

	/** Orders a page of the order list holds. */
	static final int PAGE_SIZE = 10;
	/** The express companies a seller can pick when sending goods. */
	static final String[][] EXPRESS = {{"shunfeng", "顺丰速运"}, {"yuantong", "圆通速递"}, {"zhongtong", "中通快递"},
			{"yunda", "韵达快递"}, {"ems", "EMS"}};
	/** The ways of delivery a store can switch on or off (STORE_LOGISTICS). */
	static final String[][] LOGISTICS = {{"express", "快递发货"}, {"selffetch", "上门自提"}, {"friend", "送朋友"}};

	private OrderApi() {
	}

	/**
	 * Adds an order to the store, as a buyer's purchase would (status "1" unpaid, "2" paid and waiting to be sent,
	 * "3" sent, "4" complete, "5" closed, "6" refunding, "7" received, "tmp" temporary). One product of the given
	 * unit price and number; the buyer's address is filled with the given name and phone. Returns the stored row,
	 * which a test may change further (e.g. "shipping_method" = "selffetch", "payment_method" = "codpay").
	 */
	public static synchronized Map<String, Object> addOrder(String storeId, String status, String buyer, String tel,
			String productName, String price, int num) {
		String orderId = Data.nextId();
		Map<String, Object> order = new LinkedHashMap<>();
		order.put("id", orderId);
		order.put("order_id", orderId);
		order.put("order_no", "WSC" + StoreApi.now() + orderId);
		order.put("store_id", storeId);
		order.put("status", status);
		order.put("add_time", StoreApi.now());
		order.put("buyer", buyer);
		order.put("address_user", buyer);
		order.put("address_tel", tel);
		order.put("province", "浙江省");
		order.put("city", "杭州市");
		order.put("area", "西湖区");
		order.put("address", "文三路1号");
		order.put("bak", "");
		order.put("payment_method", "weixin");
		order.put("shipping_method", "express");
		BigDecimal subTotal = new BigDecimal(price).multiply(new BigDecimal(num));
		order.put("sub_total", subTotal.toPlainString());
		order.put("float_amount", "0");
		order.put("postage", "0");
		order.put("total", subTotal.toPlainString());
		order.put("pro_num", String.valueOf(num));
		List<Map<String, Object>> products = new ArrayList<>();
		Map<String, Object> product = new LinkedHashMap<>();
		product.put("pigcms_id", Data.nextId());
		product.put("product_id", Data.nextId());
		product.put("name", productName);
		product.put("image", "");
		product.put("sku_str", "");
		product.put("sku_data", "");
		product.put("pro_price", price);
		product.put("pro_num", String.valueOf(num));
		products.add(product);
		order.put("products", products);
		order.put("packages", new ArrayList<Map<String, Object>>());
		return Data.table("order").insert(order);
	}

	/** The buyer asks to return the order's first product, as the buyer's side would. */
	public static synchronized Map<String, Object> addReturn(Map<String, Object> order, String typeTxt, String content) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("pigcms_id", firstProduct(order).get("pigcms_id"));
		row.put("order_no", order.get("order_no"));
		row.put("return_no", "TH" + StoreApi.now() + Data.nextId());
		row.put("nickname", order.get("buyer"));
		row.put("type_txt", typeTxt);
		row.put("content", content);
		row.put("images", new ArrayList<String>());
		row.put("status", "1");
		order.put("status", "6");
		return Data.table("order_return").insert(row);
	}

	/** The buyer starts a right (complaint) on the order's first product, as the buyer's side would. */
	public static synchronized Map<String, Object> addRight(Map<String, Object> order, String typeTxt, String content,
			String platformContent) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("pigcms_id", firstProduct(order).get("pigcms_id"));
		row.put("order_no", order.get("order_no"));
		row.put("nickname", order.get("buyer"));
		row.put("phone", order.get("address_tel"));
		row.put("type_txt", typeTxt);
		row.put("content", content);
		row.put("status_txt", platformContent.isEmpty() ? "维权中" : "维权完成");
		row.put("platform_content", platformContent);
		row.put("complete_dateline", String.valueOf(StoreApi.now()));
		row.put("images", new ArrayList<String>());
		return Data.table("order_right").insert(row);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> firstProduct(Map<String, Object> order) {
		return ((List<Map<String, Object>>) order.get("products")).get(0);
	}

	/** The order named by order_id, if it is one of the opened store's. */
	static Map<String, Object> order(Call call) {
		call.user();
		Map<String, Object> order = Data.table("order").find("order_id", call.param("order_id"));
		if (order == null || !String.valueOf(order.get("store_id")).equals(call.storeId())) {
			return null;
		}
		return order;
	}

	static Map<String, Object> msg(String text) {
		return Reply.ok(text);
	}

	static boolean isNumber(String value) {
		try {
			new BigDecimal(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The row of the order list (OrderVo). */
	@SuppressWarnings("unchecked")
	static Map<String, Object> orderVo(Map<String, Object> order) {
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("order_id", order.get("order_id"));
		vo.put("order_no", order.get("order_no"));
		vo.put("address_tel", order.get("address_user") + " " + order.get("address_tel"));
		vo.put("add_time", String.valueOf(order.get("add_time")));
		vo.put("status", order.get("status"));
		vo.put("pro_num", order.get("pro_num"));
		vo.put("total", order.get("total"));
		List<Map<String, Object>> products = new ArrayList<>();
		for (Map<String, Object> product : (List<Map<String, Object>>) order.get("products")) {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("name", product.get("name"));
			p.put("image", product.get("image"));
			products.add(p);
		}
		vo.put("products", products);
		return vo;
	}

	/** The action buttons the order detail shows for the order's state. */
	static List<Map<String, Object>> buttons(Map<String, Object> order) {
		String status = String.valueOf(order.get("status"));
		List<String> names = new ArrayList<>();
		if ("1".equals(status)) {
			names.add("取消订单");
		} else if ("2".equals(status)) {
			names.add("selffetch".equals(order.get("shipping_method")) ? "已自提" : "发货");
		} else if ("3".equals(status) && "codpay".equals(order.get("payment_method"))) {
			names.add("确认收款");
		} else if ("3".equals(status) || "7".equals(status)) {
			names.add("交易完成");
		}
		List<Map<String, Object>> btns = new ArrayList<>();
		for (String name : names) {
			Map<String, Object> btn = new LinkedHashMap<>();
			btn.put("name", name);
			btn.put("code", name);
			btns.add(btn);
		}
		return btns;
	}

	static Map<String, Object> btn(String name, String code) {
		Map<String, Object> btn = new LinkedHashMap<>();
		btn.put("name", name);
		btn.put("code", code);
		return btn;
	}

	@SuppressWarnings("unchecked")
	static void register() {
		// 订单列表：当前店铺某状态的订单，按下单时间倒序分页；带 keyword 时只取查找到的
		ShopBackend.route("order_manager_list", call -> {
			call.user();
			String storeId = call.storeId();
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> order : Data.table("order").where("store_id", storeId)) {
				if (call.has("status") && !call.param("status").equals(String.valueOf(order.get("status")))) {
					continue;
				}
				// 查找：search_type 为 order_no / address_user / address_tel，keyword 为其中含有的文字
				if (call.has("keyword") && !String.valueOf(order.get(call.param("search_type"))).contains(call.param("keyword"))) {
					continue;
				}
				all.add(0, order);
			}
			int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
			List<Map<String, Object>> orders = new ArrayList<>();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
				orders.add(orderVo(all.get(i)));
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("orders", orders);
			msg.put("next_page", all.size() > page * PAGE_SIZE);
			return msg;
		});
		// 订单详情
		ShopBackend.route("order_detail", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			Map<String, Object> o = new LinkedHashMap<>();
			for (String key : Arrays.asList("order_no", "status", "buyer", "address_user", "address_tel", "bak",
					"payment_method", "postage", "sub_total", "total")) {
				o.put(key, order.get(key));
			}
			o.put("address_txt", "" + order.get("province") + order.get("city") + order.get("area") + order.get("address"));
			o.put("payment_method_txt", "codpay".equals(order.get("payment_method")) ? "货到付款" : "微信支付");
			o.put("logistics_txt", "selffetch".equals(order.get("shipping_method")) ? "上门自提" : "快递发货");
			o.put("discount_money", "0");
			o.put("cash_point", "0");
			List<Map<String, Object>> products = new ArrayList<>();
			for (Map<String, Object> product : (List<Map<String, Object>>) order.get("products")) {
				Map<String, Object> p = new LinkedHashMap<>(product);
				p.put("comments", new ArrayList<Object>());
				List<Map<String, Object>> btns = new ArrayList<>();
				if (Data.table("order_return").find("pigcms_id", product.get("pigcms_id")) != null) {
					btns.add(btn("查看退货", "product_return"));
				}
				if (Data.table("order_right").find("pigcms_id", product.get("pigcms_id")) != null) {
					btns.add(btn("查看维权", "product_rights"));
				}
				p.put("btns", btns);
				products.add(p);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("order", o);
			msg.put("products", products);
			msg.put("packages", order.get("packages"));
			msg.put("order_peerpay_list", new ArrayList<Object>());
			msg.put("btns", buttons(order));
			return msg;
		});
		// 关闭订单：只有待付款的订单能关闭
		ShopBackend.route("order_close", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"1".equals(order.get("status"))) {
				return Reply.fail(1001, "只有待付款的订单可以关闭");
			}
			order.put("status", "5");
			return msg("订单已关闭");
		});
		// 备注
		ShopBackend.route("order_remark", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			order.put("bak", call.param("bak"));
			return msg("备注成功");
		});
		// 改价前的价格信息
		ShopBackend.route("order_change_price_desc", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("order_id", order.get("order_id"));
			msg.put("store_id", order.get("store_id"));
			msg.put("sub_total", order.get("sub_total"));
			msg.put("float_amount", order.get("float_amount"));
			msg.put("postage", order.get("postage"));
			msg.put("is_fx", "0");
			msg.put("status", order.get("status"));
			return msg;
		});
		// 改价：应收 = 商品总价 + 浮动金额 + 运费；只有待付款的订单能改价
		ShopBackend.route("order_change_price", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"1".equals(order.get("status"))) {
				return Reply.fail(1001, "只有待付款的订单可以改价");
			}
			String floatAmount = call.param("float_amount");
			String postage = call.has("postage") ? call.param("postage") : "0";
			if (!isNumber(floatAmount) || !isNumber(postage)) {
				return Reply.fail(1001, "请输入正确的金额");
			}
			BigDecimal total = new BigDecimal(String.valueOf(order.get("sub_total")))
					.add(new BigDecimal(floatAmount.trim())).add(new BigDecimal(postage.trim()));
			if (total.signum() < 0) {
				return Reply.fail(1001, "改价后的金额不能小于0");
			}
			order.put("float_amount", floatAmount.trim());
			order.put("postage", postage.trim());
			order.put("total", total.toPlainString());
			return msg("改价成功");
		});
		// 发货页：待发货商品、收货地址、快递公司
		ShopBackend.route("order_detail_send_goods", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			Map<String, Object> address = new LinkedHashMap<>();
			address.put("name", order.get("address_user"));
			address.put("tel", order.get("address_tel"));
			address.put("province", order.get("province"));
			address.put("city", order.get("city"));
			address.put("area", order.get("area"));
			address.put("address", order.get("address"));
			List<Map<String, Object>> products = new ArrayList<>();
			for (Map<String, Object> product : (List<Map<String, Object>>) order.get("products")) {
				Map<String, Object> p = new LinkedHashMap<>();
				p.put("product_id", product.get("product_id"));
				p.put("order_product_id", product.get("pigcms_id"));
				p.put("sku_data", product.get("sku_data"));
				p.put("name", product.get("name"));
				p.put("image", product.get("image"));
				p.put("pro_num", product.get("pro_num"));
				products.add(p);
			}
			List<Map<String, Object>> express = new ArrayList<>();
			for (String[] e : EXPRESS) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("code", e[0]);
				row.put("name", e[1]);
				express.add(row);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("products", products);
			msg.put("address", address);
			msg.put("express", express);
			msg.put("order_friend_address_list", new ArrayList<Object>());
			return msg;
		});
		// 发货：记下快递公司与单号（无需快递时单号可空），订单变为已发货
		ShopBackend.route("order_detail_send_goods_save", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"2".equals(order.get("status"))) {
				return Reply.fail(1001, "该订单不是待发货订单");
			}
			Map<String, Object> pack = new LinkedHashMap<>();
			pack.put("express_code", call.param("express_id"));
			pack.put("express_company", call.param("express_company"));
			pack.put("express_no", call.param("express_no"));
			((List<Map<String, Object>>) order.get("packages")).add(pack);
			order.put("status", "3");
			return msg("发货成功");
		});
		// 已自提：自提订单交给买家即完成
		ShopBackend.route("order_detail_selffetch", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"2".equals(order.get("status")) || !"selffetch".equals(order.get("shipping_method"))) {
				return Reply.fail(1001, "该订单不是待自提订单");
			}
			order.put("status", "4");
			return msg("已确认自提");
		});
		// 确认收款（货到付款的订单）
		ShopBackend.route("order_detail_receive", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"3".equals(order.get("status")) || !"codpay".equals(order.get("payment_method"))) {
				return Reply.fail(1001, "该订单不是待收款订单");
			}
			order.put("payment_method", "cod_paid");
			order.put("status", "4");
			return msg("已确认收款");
		});
		// 交易完成：已发货或已收货的订单
		ShopBackend.route("order_detail_complete", call -> {
			Map<String, Object> order = order(call);
			if (order == null) {
				return Reply.fail(1001, "订单不存在");
			}
			if (!"3".equals(order.get("status")) && !"7".equals(order.get("status"))) {
				return Reply.fail(1001, "该订单还不能完成");
			}
			order.put("status", "4");
			return msg("交易完成");
		});
		// 查看退货
		ShopBackend.route("order_detail_return", call -> {
			call.user();
			Map<String, Object> row = Data.table("order_return").find("pigcms_id", call.param("pigcms_id"));
			if (row == null) {
				return Reply.fail(1001, "退货记录不存在");
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("return_data", row);
			return msg;
		});
		// 退货审核：status 3 同意（退还金额、邮费），2 拒绝（理由）；同意后订单金额退还，订单关闭
		ShopBackend.route("order_detail_return_save", call -> {
			call.user();
			Map<String, Object> row = Data.table("order_return").find("pigcms_id", call.param("pigcms_id"));
			if (row == null) {
				return Reply.fail(1001, "退货记录不存在");
			}
			Map<String, Object> order = Data.table("order").find("order_no", row.get("order_no"));
			if ("3".equals(call.param("status"))) {
				if (!isNumber(call.param("product_money")) || !isNumber(call.param("postage_money"))) {
					return Reply.fail(1001, "请输入正确的金额");
				}
				row.put("product_money", call.param("product_money"));
				row.put("postage_money", call.param("postage_money"));
				row.put("status", "3");
				order.put("status", "5");
				return msg("已同意退货");
			}
			row.put("store_content", call.param("store_content"));
			row.put("status", "2");
			order.put("status", "2");
			return msg("已拒绝退货");
		});
		// 查看维权
		ShopBackend.route("order_detail_right", call -> {
			call.user();
			Map<String, Object> row = Data.table("order_right").find("pigcms_id", call.param("pigcms_id"));
			if (row == null) {
				return Reply.fail(1001, "维权记录不存在");
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("right_data", row);
			return msg;
		});
		// 物流配置：无参数时读出店铺各配送方式的开关，带 type/status 时改一项
		ShopBackend.route("store_logistics", call -> {
			call.user();
			String storeId = call.storeId();
			List<Map<String, Object>> rows = Data.table("logistics").where("store_id", storeId);
			if (rows.isEmpty()) {
				for (String[] l : LOGISTICS) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("store_id", storeId);
					row.put("type", l[0]);
					row.put("name", l[1]);
					row.put("status", "express".equals(l[0]) ? "1" : "0");
					rows.add(Data.table("logistics").insert(row));
				}
			}
			if (call.has("type")) {
				for (Map<String, Object> row : rows) {
					if (row.get("type").equals(call.param("type"))) {
						row.put("status", "1".equals(call.param("status")) ? "1" : "0");
						return msg("1".equals(call.param("status")) ? row.get("name") + "已开启" : row.get("name") + "已关闭");
					}
				}
				return Reply.fail(1001, "没有这种配送方式");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : rows) {
				Map<String, Object> vo = new LinkedHashMap<>();
				vo.put("type", row.get("type"));
				vo.put("name", row.get("name"));
				vo.put("status", row.get("status"));
				list.add(vo);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("list", list);
			return msg;
		});
	}
}
