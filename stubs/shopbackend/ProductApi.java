/* Part of the shop backend stand-in (see ShopBackend): the calls for products, groups, categories, properties and postage. */
package shopbackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables: "product" (product_id, store_id, name, price, quantity, status "1" on sale / "0" in the storehouse,
 * sales, image, images, skus, fields, group_ids...), "product_group" (group_id, store_id, group_name),
 * "product_category" (cat_id, cat_name, cat_fid), "postage_template" (tpl_id, store_id, tpl_name),
 * "property" (pid, name: the specifications a SKU is made of), "property_value" (vid, pid, value),
 * "sys_property" (pid, cat_id, name: the category's attributes) and "sys_property_value" (vid, pid, value).
 */
public final class ProductApi {

	private static final int PAGE_SIZE = 10;
	private static final Pattern SKU = Pattern.compile("skus\\[(\\d+)\\]\\[(\\w+)\\]");
	private static final Pattern FIELD = Pattern.compile("\\$fields\\[(\\d+)\\]\\['(\\w+)'\\]");
	private static final Pattern SYS_FIELD = Pattern.compile("sys_fields\\[(\\d+)\\](sys_property_id|sys_property_value_id)");

	private ProductApi() {
	}

	// ------------------------------------------------------------------ admin-style helpers (tests, launcher)

	/** Adds a product directly, as the backend's admin would (status "1" on sale, "0" in the storehouse). */
	public static synchronized Map<String, Object> addProduct(Object storeId, String name, String price, String quantity, String status) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("product_id", row.get("id"));
		row.put("store_id", String.valueOf(storeId));
		row.put("name", name);
		row.put("price", price);
		row.put("quantity", quantity);
		row.put("status", status);
		row.put("sales", "0");
		row.put("image", "");
		row.put("images", new ArrayList<String>());
		row.put("skus", new ArrayList<Map<String, Object>>());
		row.put("fields", new ArrayList<Map<String, Object>>());
		row.put("sys_fields", new ArrayList<String>());
		row.put("group_ids", "");
		row.put("sold_time", "0");
		row.put("warranty", "0");
		row.put("invoice", "0");
		row.put("add_time", System.currentTimeMillis() / 1000);
		return Data.table("product").insert(row);
	}

	/** Adds a product group of a store. */
	public static synchronized Map<String, Object> addGroup(Object storeId, String name) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("group_id", row.get("id"));
		row.put("store_id", String.valueOf(storeId));
		row.put("group_name", name);
		return Data.table("product_group").insert(row);
	}

	/** Adds a product category ("0" as parent for a top category). */
	public static synchronized Map<String, Object> addCategory(String name, Object parentId) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("cat_id", row.get("id"));
		row.put("cat_name", name);
		row.put("cat_fid", String.valueOf(parentId));
		return Data.table("product_category").insert(row);
	}

	/** Adds a postage template of a store. */
	public static synchronized Map<String, Object> addPostageTemplate(Object storeId, String name) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("tpl_id", row.get("id"));
		row.put("store_id", String.valueOf(storeId));
		row.put("tpl_name", name);
		return Data.table("postage_template").insert(row);
	}

	/** Adds a specification (颜色, 尺码...) that SKUs are made of. */
	public static synchronized Map<String, Object> addProperty(String name) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("pid", row.get("id"));
		row.put("name", name);
		return Data.table("property").insert(row);
	}

	/** Adds an attribute of a category with its values (产地: 国产, 进口...). */
	public static synchronized Map<String, Object> addSysProperty(Object catId, String name, String... values) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", Data.nextId());
		row.put("pid", row.get("id"));
		row.put("cat_id", String.valueOf(catId));
		row.put("name", name);
		Data.table("sys_property").insert(row);
		for (String value : values) {
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("id", Data.nextId());
			v.put("vid", v.get("id"));
			v.put("pid", row.get("pid"));
			v.put("value", value);
			Data.table("sys_property_value").insert(v);
		}
		return row;
	}

	// ------------------------------------------------------------------ calls

	static void register() {
		// 商品列表：type 为 selling（在售且有库存）、soldout（在售但库存为0）、storehouse（仓库中），每页10条
		ShopBackend.route("product_manager", call -> {
			call.user();
			String type = call.param("type");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("product").where("store_id", call.storeId())) {
				boolean onSale = "1".equals(row.get("status"));
				boolean empty = number(row.get("quantity")) <= 0;
				if (("selling".equals(type) && onSale && !empty) || ("soldout".equals(type) && onSale && empty)
						|| ("storehouse".equals(type) && !onSale)) {
					list.add(listItem(row));
				}
			}
			int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
			int from = Math.min((page - 1) * PAGE_SIZE, list.size());
			return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
		});
		ShopBackend.route("product_up", call -> move(call, "1", "上架成功"));
		ShopBackend.route("product_down", call -> move(call, "0", "下架成功"));
		ShopBackend.route("product_delete", call -> {
			call.user();
			Map<String, Object> product = product(call, call.param("product_id"));
			if (product == null) {
				return Reply.fail(1001, "商品不存在");
			}
			Data.table("product").remove(product);
			return "删除成功";
		});
		// 推广：商品的推广链接
		ShopBackend.route("product_promotion", call -> {
			call.user();
			Map<String, Object> product = product(call, call.param("product_id"));
			if (product == null) {
				return Reply.fail(1001, "商品不存在");
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("product_id", product.get("product_id"));
			msg.put("wap_link", wapLink(product));
			return Reply.ok(msg);
		});
		// 商品分组列表（名字虽叫 add_group，app 用它取分组）
		ShopBackend.route("product_add_group", call -> {
			call.user();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("product_group").where("store_id", call.storeId())) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("group_id", row.get("group_id"));
				item.put("group_name", row.get("group_name"));
				list.add(item);
			}
			return list;
		});
		// 给商品设分组：data[i]['product_id] 与 data[i]['group_id]（逗号分隔）
		ShopBackend.route("product_edit_group", call -> {
			call.user();
			for (int i = 0; call.params.containsKey("data[" + i + "]['group_id]"); i++) {
				Map<String, Object> product = product(call, call.param("data[" + i + "]['product_id]"));
				if (product != null) {
					product.put("group_ids", call.param("data[" + i + "]['group_id]"));
				}
			}
			return "保存成功";
		});
		// 商品分类：一级分类，各带二级 cat_list
		ShopBackend.route("product_add_category", call -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> top : Data.table("product_category").where("cat_fid", "0")) {
				Map<String, Object> item = category(top);
				List<Map<String, Object>> children = new ArrayList<>();
				for (Map<String, Object> child : Data.table("product_category").where("cat_fid", top.get("cat_id"))) {
					children.add(category(child));
				}
				item.put("cat_list", children.isEmpty() ? null : children);
				list.add(item);
			}
			return list;
		});
		ShopBackend.route("product_add_postage", call -> {
			call.user();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("postage_template").where("store_id", call.storeId())) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("tpl_id", row.get("tpl_id"));
				item.put("tpl_name", row.get("tpl_name"));
				list.add(item);
			}
			return list;
		});
		// 分类的属性（catid 为 "一级-二级"）
		ShopBackend.route("product_add_property", call -> sysProperties(call.param("catid").split("-"), null));
		// 编辑商品时的属性：该商品已选的值标上 selected
		ShopBackend.route("product_modify_property", call -> {
			Map<String, Object> product = Data.table("product").find("product_id", call.param("pid"));
			return sysProperties(new String[]{call.param("catid")}, product);
		});
		// 规格名列表
		ShopBackend.route("product_add_specifications", call -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> row : Data.table("property").rows) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("pid", row.get("pid"));
				item.put("name", row.get("name"));
				list.add(item);
			}
			return list;
		});
		// 添加规格值：err_msg 是新值的 id
		ShopBackend.route("product_add_property_value", call -> {
			if (Data.table("property").find("pid", call.param("pid")) == null) {
				return Reply.fail(1001, "请先选择规格");
			}
			if (!call.has("txt")) {
				return Reply.fail(1001, "请输入规格值");
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", Data.nextId());
			row.put("vid", row.get("id"));
			row.put("pid", call.param("pid"));
			row.put("value", call.param("txt"));
			Data.table("property_value").insert(row);
			return row.get("vid");
		});
		// 店铺是否绑定了服务号（绑定后可设关注后价格）
		ShopBackend.route("product_bind", call -> {
			Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("is_bind", store != null && "1".equals(String.valueOf(store.get("is_bind"))) ? 1 : 0);
			return Reply.ok(msg);
		});
		ShopBackend.route("product_save", ProductApi::save);
		ShopBackend.route("product_edit", call -> {
			call.user();
			Map<String, Object> product = product(call, call.param("id"));
			if (product == null) {
				return Reply.fail(1001, "商品不存在");
			}
			return Reply.ok(detail(product));
		});
		// 商品页（推广链接打开的页面）与商品详情页
		ShopBackend.route("/wap/good.php", call -> {
			Map<String, Object> product = Data.table("product").find("product_id", call.param("id"));
			return new Reply.Page("<html><body><h3>" + (product == null ? "商品不存在" : html(product.get("name")) + "</h3><p>￥"
					+ html(product.get("price"))) + "</p></body></html>");
		});
		// 商品详情编辑页：文本框里是已有详情（info 参数，或该商品存的详情），保存时交给 app（GoodsInfoJs.saveInfo）
		ShopBackend.route("/wap/goods_info.php", call -> {
			Map<String, Object> product = Data.table("product").find("product_id", call.param("product_id"));
			Object info = call.has("info") ? call.param("info") : product == null ? null : product.get("info");
			return new Reply.Page("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
					+ "<textarea id=\"info\" style=\"width:100%;height:240px\">" + (info == null ? "" : html(info)) + "</textarea>"
					+ "<button onclick=\"GoodsInfoJs.saveInfo(document.getElementById('info').value)\">保存</button>"
					+ "</body></html>");
		});
	}

	// ------------------------------------------------------------------ save / read back

	private static Object save(Call call) {
		call.user();
		if (!call.has("name")) {
			return Reply.fail(1001, "请输入商品名称");
		}
		if (!call.has("price")) {
			return Reply.fail(1001, "请输入商品价格");
		}
		Map<String, Object> product = call.has("product_id") ? product(call, call.param("product_id")) : null;
		if (product == null) {
			product = addProduct(call.storeId(), call.param("name"), "0", "0", "1");
		}
		product.put("name", call.param("name"));
		product.put("price", call.param("price"));
		product.put("status", call.has("status") ? call.param("status") : product.get("status"));
		for (String key : new String[]{"quantity", "weight", "code", "postage", "postage_tpl_id", "sold_time", "info",
				"warranty", "invoice", "after_subscribe_price", "group_ids", "check_give_points", "give_points", "return_point",
				"is_wholesale", "is_fx", "send_other", "send_other_postage", "counterfeit_sales", "buyer_quota", "limit_time",
				"is_recommend", "recommend_title", "relation_product_id"}) {
			if (call.params.containsKey(key)) {
				product.put(key, call.param(key));
			}
		}
		if (call.has("category_id")) {
			Map<String, Object> category = Data.table("product_category").find("cat_id", call.param("category_id"));
			boolean top = category == null || "0".equals(category.get("cat_fid"));
			product.put("category_id", call.param("category_id"));
			product.put("category_fid", top ? call.param("category_id") : category.get("cat_fid"));
		}
		List<String> images = new ArrayList<>();
		for (int i = 0; call.params.containsKey("images[" + i + "]"); i++) {
			images.add(call.param("images[" + i + "]"));
		}
		product.put("images", images);
		product.put("image", images.isEmpty() ? "" : images.get(0));

		Map<Integer, Map<String, Object>> skus = new java.util.TreeMap<>();
		Map<Integer, Map<String, Object>> fields = new java.util.TreeMap<>();
		Map<Integer, Map<String, Object>> sysFields = new java.util.TreeMap<>();
		for (Map.Entry<String, String> e : call.params.entrySet()) {
			Matcher m = SKU.matcher(e.getKey());
			if (m.matches()) {
				skus.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
			}
			m = FIELD.matcher(e.getKey());
			if (m.matches()) {
				fields.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
			}
			m = SYS_FIELD.matcher(e.getKey());
			if (m.matches()) {
				sysFields.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
			}
		}
		product.put("skus", new ArrayList<>(skus.values()));
		List<Map<String, Object>> fieldList = new ArrayList<>();
		for (Map<String, Object> f : fields.values()) {
			if (f.get("name") != null && !"".equals(f.get("name"))) {
				fieldList.add(f);
			}
		}
		product.put("fields", fieldList);
		List<String> valueIds = new ArrayList<>();
		for (Map<String, Object> f : sysFields.values()) {
			valueIds.add(String.valueOf(f.get("sys_property_value_id")));
		}
		product.put("sys_fields", valueIds);
		return product.get("product_id");
	}

	/** err_msg of PRODUCT_EDIT, in the shape of ProductEditMsgVo. */
	private static Map<String, Object> detail(Map<String, Object> row) {
		Map<String, Object> msg = new LinkedHashMap<>();
		Map<String, Object> category = Data.table("product_category").find("cat_id", row.get("category_id"));
		Map<String, Object> parent = category == null ? null : Data.table("product_category").find("cat_id", category.get("cat_fid"));
		msg.put("category_name", category == null ? "未设置" : (parent == null ? "" : parent.get("cat_name") + "-") + category.get("cat_name"));
		msg.put("category_id", row.get("category_id"));

		Map<String, Object> product = new LinkedHashMap<>();
		for (String key : new String[]{"name", "category_fid", "category_id", "quantity", "weight", "price", "code", "postage",
				"info", "sold_time", "warranty", "invoice", "status", "check_give_points", "give_points", "return_point",
				"is_wholesale", "is_fx", "send_other", "send_other_postage", "counterfeit_sales", "buyer_quota", "limit_time",
				"is_recommend", "recommend_title"}) {
			Object value = row.get(key);
			product.put(key, value == null ? ("sold_time".equals(key) ? "0" : "") : value);
		}
		if (row.get("info") == null) {
			product.put("info", null);
		}
		product.put("postage_template_id", row.get("postage_tpl_id"));
		product.put("open_return_point", number(row.get("return_point")) > 0 ? "1" : "0");
		product.put("has_category", "".equals(String.valueOf(row.get("group_ids"))) || row.get("group_ids") == null ? "0" : "1");
		msg.put("product", product);

		List<Map<String, Object>> images = new ArrayList<>();
		for (Object image : (List<?>) row.get("images")) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("image", image);
			images.add(item);
		}
		msg.put("images", images);

		List<Map<String, Object>> fields = new ArrayList<>();
		for (Object o : (List<?>) row.get("fields")) {
			Map<?, ?> f = (Map<?, ?>) o;
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("product_id", row.get("product_id"));
			item.put("field_name", f.get("name"));
			item.put("field_type", f.get("type"));
			item.put("multi_rows", f.get("multi_rows"));
			item.put("required", f.get("required"));
			fields.add(item);
		}
		msg.put("fields", fields);

		// SKU：properties 为 "pid:vid;pid:vid"，规格按出现顺序归到 one/two/three
		List<Map<String, Object>> skuData = new ArrayList<>();
		List<String> pids = new ArrayList<>();
		List<List<Map<String, Object>>> specs = new ArrayList<>();
		for (Object o : (List<?>) row.get("skus")) {
			Map<?, ?> sku = (Map<?, ?>) o;
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("properties", sku.get("props_str"));
			item.put("price", sku.get("price"));
			item.put("quantity", sku.get("quantity"));
			item.put("weight", sku.get("weight"));
			item.put("code", sku.get("code"));
			item.put("after_subscribe_price", sku.get("after_subscribe_price"));
			skuData.add(item);
			for (String pair : String.valueOf(sku.get("props_str")).split(";")) {
				String[] pv = pair.split(":");
				if (pv.length != 2) {
					continue;
				}
				int index = pids.indexOf(pv[0]);
				if (index < 0) {
					pids.add(pv[0]);
					specs.add(new ArrayList<>());
					index = pids.size() - 1;
				}
				boolean known = false;
				for (Map<String, Object> spec : specs.get(index)) {
					known |= pv[1].equals(spec.get("vid"));
				}
				if (!known) {
					Map<String, Object> value = Data.table("property_value").find("vid", pv[1]);
					Map<String, Object> spec = new LinkedHashMap<>();
					spec.put("pid", pv[0]);
					spec.put("vid", pv[1]);
					spec.put("value", value == null ? pv[1] : value.get("value"));
					specs.get(index).add(spec);
				}
			}
		}
		msg.put("sku_data", skuData);
		List<Map<String, Object>> propertyList = new ArrayList<>();
		for (String pid : pids) {
			Map<String, Object> property = Data.table("property").find("pid", pid);
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("name", property == null ? pid : property.get("name"));
			propertyList.add(item);
		}
		msg.put("property_list", propertyList);
		if (!specs.isEmpty()) {
			Map<String, Object> specList = new LinkedHashMap<>();
			String[] names = {"one", "two", "three"};
			for (int i = 0; i < specs.size() && i < 3; i++) {
				specList.put(names[i], specs.get(i));
			}
			msg.put("spec_list_java", specList);
		}
		msg.put("degree_list", new ArrayList<>());
		List<Map<String, Object>> relations = new ArrayList<>();
		Object relationIds = row.get("relation_product_id");
		for (String id : relationIds == null ? new String[0] : relationIds.toString().split(",")) {
			if (!id.isEmpty()) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("product_id", id);
				relations.add(item);
			}
		}
		msg.put("product_relation_list", relations);
		return msg;
	}

	// ------------------------------------------------------------------ helpers

	private static Object move(Call call, String status, String done) {
		call.user();
		Map<String, Object> product = product(call, call.param("product_id"));
		if (product == null) {
			return Reply.fail(1001, "商品不存在");
		}
		product.put("status", status);
		return done;
	}

	/** The store's product with this id (the store from store_id or the session). */
	private static Map<String, Object> product(Call call, String productId) {
		Map<String, Object> product = Data.table("product").find("product_id", productId);
		if (product == null || !String.valueOf(product.get("store_id")).equals(call.storeId())) {
			return null;
		}
		return product;
	}

	private static Map<String, Object> listItem(Map<String, Object> row) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("product_id", row.get("product_id"));
		item.put("store_id", row.get("store_id"));
		item.put("name", row.get("name"));
		item.put("image", row.get("image"));
		item.put("price", row.get("price"));
		item.put("quantity", row.get("quantity"));
		item.put("sales", row.get("sales"));
		item.put("wap_link", wapLink(row));
		return item;
	}

	private static String wapLink(Map<String, Object> row) {
		return ShopBackend.baseUrl() + "/wap/good.php?id=" + row.get("product_id");
	}

	private static Map<String, Object> category(Map<String, Object> row) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("cat_id", row.get("cat_id"));
		item.put("cat_name", row.get("cat_name"));
		item.put("cat_fid", row.get("cat_fid"));
		return item;
	}

	private static List<Map<String, Object>> sysProperties(String[] catIds, Map<String, Object> product) {
		List<?> chosen = product == null ? new ArrayList<>() : (List<?>) product.get("sys_fields");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> property : Data.table("sys_property").rows) {
			boolean match = false;
			for (String catId : catIds) {
				match |= catId.equals(property.get("cat_id"));
			}
			if (!match) {
				continue;
			}
			List<Map<String, Object>> values = new ArrayList<>();
			for (Map<String, Object> v : Data.table("sys_property_value").where("pid", property.get("pid"))) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("pid", v.get("pid"));
				item.put("vid", v.get("vid"));
				item.put("value", v.get("value"));
				if (chosen.contains(String.valueOf(v.get("vid")))) {
					item.put("selected", "selected");
				}
				values.add(item);
			}
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("name", property.get("name"));
			item.put("property_value", values);
			list.add(item);
		}
		return list;
	}

	private static double number(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String html(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
