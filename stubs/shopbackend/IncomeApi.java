/* Part of the shop backend stand-in (see ShopBackend): the calls for income, bank card and withdrawals. */
package shopbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "bank": the banks the platform pays out to (bank_id, name), set by the platform's admin (addBank).
 * "bank_card": the store's card for withdrawals (store_id, bank_id, bank, opening_bank, bank_card, bank_card_user,
 * withdrawal_type).
 * "withdrawal": the store's withdrawals (withdrawal_no, store_id, amount, fee, bank, bank_card, status 0 申请中 /
 * 1 已打款, add_time).
 * The store's balance is the total of its paid orders less its withdrawals; the withdrawals not yet paid out are
 * its unusable balance.
 */
public final class IncomeApi {

	/** The platform's withdrawal rules unless its admin set others: least amount and service fee in percent. */
	static final String DEFAULT_MIN = "1.00";
	static final String DEFAULT_RATIO = "0.60";

	private IncomeApi() {
	}

	/** Adds a bank the platform pays out to, as the platform's admin would. */
	public static synchronized Map<String, Object> addBank(String name) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("bank_id", Data.nextId());
		row.put("id", row.get("bank_id"));
		row.put("name", name);
		return Data.table("bank").insert(row);
	}

	/** Sets the least withdrawal amount and the service fee rate (percent), as the platform's admin would. */
	public static synchronized void setWithdrawalRule(String min, String ratio) {
		Map<String, Object> rule = new LinkedHashMap<>();
		rule.put("withdrawal_amount_min", min);
		rule.put("sales_ratio", ratio);
		Data.table("withdrawal_rule").rows.clear();
		Data.table("withdrawal_rule").insert(rule);
	}

	/** The platform's rule value ("withdrawal_amount_min" or "sales_ratio"). */
	static String rule(String key) {
		List<Map<String, Object>> rules = Data.table("withdrawal_rule").rows;
		if (rules.isEmpty()) {
			return "withdrawal_amount_min".equals(key) ? DEFAULT_MIN : DEFAULT_RATIO;
		}
		return String.valueOf(rules.get(0).get(key));
	}

	/** Marks a withdrawal as paid out, as the platform's finance would. */
	public static synchronized void payOut(String withdrawalNo) {
		Map<String, Object> row = Data.table("withdrawal").find("withdrawal_no", withdrawalNo);
		if (row != null) {
			row.put("status", "1");
		}
	}

	/** Total of the store's paid orders. */
	static BigDecimal income(String storeId) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> order : StoreApi.orders(storeId, 0)) {
			if (StoreApi.PAID_STATUSES.contains(String.valueOf(order.get("status")))) {
				total = total.add(new BigDecimal(String.valueOf(order.get("total"))));
			}
		}
		return total;
	}

	/** What the store may withdraw: paid orders less all withdrawals. */
	static BigDecimal balance(String storeId) {
		BigDecimal balance = income(storeId);
		for (Map<String, Object> row : Data.table("withdrawal").where("store_id", storeId)) {
			balance = balance.subtract(new BigDecimal(String.valueOf(row.get("amount"))));
		}
		return balance.setScale(2, RoundingMode.HALF_UP);
	}

	/** Withdrawals applied for and not yet paid out. */
	static BigDecimal unbalance(String storeId) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> row : Data.table("withdrawal").where("store_id", storeId)) {
			if ("0".equals(String.valueOf(row.get("status")))) {
				total = total.add(new BigDecimal(String.valueOf(row.get("amount"))));
			}
		}
		return total.setScale(2, RoundingMode.HALF_UP);
	}

	static List<Map<String, Object>> banks() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> bank : Data.table("bank").rows) {
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("bank_id", bank.get("bank_id"));
			vo.put("name", bank.get("name"));
			list.add(vo);
		}
		return list;
	}

	/** The store named in store_id, if the logged-in user may open it; else null. */
	private static String store(Call call) {
		Map<String, Object> user = call.user();
		Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
		if (store == null || !StoreApi.canOpen(user, store)) {
			return null;
		}
		return store.get("store_id").toString();
	}

	static void register() {
		// 收款账号：不带卡号时读出可选银行；带卡号时保存店铺的收款账号
		ShopBackend.route("sqtx_edit", call -> {
			String storeId = store(call);
			if (storeId == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			if (!call.params.containsKey("bank_card")) {
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("bank_list", banks());
				return msg;
			}
			Map<String, Object> bank = Data.table("bank").find("bank_id", call.param("bank_id"));
			if (bank == null) {
				return Reply.fail(1001, "请选择银行");
			}
			if (call.param("opening_bank").trim().isEmpty()) {
				return Reply.fail(1001, "请输入开户银行");
			}
			if (!call.param("bank_card").trim().matches("[0-9]{12,19}")) {
				return Reply.fail(1001, "请输入正确的银行卡卡号");
			}
			if (call.param("bank_card_user").trim().isEmpty()) {
				return Reply.fail(1001, "请输入开卡人姓名");
			}
			Map<String, Object> card = Data.table("bank_card").find("store_id", storeId);
			if (card == null) {
				card = new LinkedHashMap<>();
				card.put("store_id", storeId);
				Data.table("bank_card").insert(card);
			}
			card.put("bank_id", bank.get("bank_id"));
			card.put("bank", bank.get("name"));
			card.put("opening_bank", call.param("opening_bank").trim());
			card.put("bank_card", call.param("bank_card").trim());
			card.put("bank_card_user", call.param("bank_card_user").trim());
			card.put("withdrawal_type", call.param("withdrawal_type"));
			return Reply.ok("保存成功");
		});
		// 申请提现页：收款银行、可提现余额与平台的提现规则
		ShopBackend.route("sqtx", call -> {
			String storeId = store(call);
			if (storeId == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			Map<String, Object> card = Data.table("bank_card").find("store_id", storeId);
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("bank_list", banks());
			msg.put("bank", card == null ? "" : card.get("bank"));
			msg.put("bank_id", card == null ? "" : card.get("bank_id"));
			msg.put("balance", balance(storeId).toPlainString());
			msg.put("withdrawal_amount_min", rule("withdrawal_amount_min"));
			msg.put("sales_ratio", rule("sales_ratio"));
			return msg;
		});
		// 提交提现：金额在最低额与余额之间，须有收款账号；记下一笔申请中的提现
		ShopBackend.route("sqtx_commit", call -> {
			String storeId = store(call);
			if (storeId == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(call.param("amount").trim());
			} catch (NumberFormatException e) {
				return Reply.fail(1001, "请输入提现金额");
			}
			if (amount.signum() <= 0) {
				return Reply.fail(1001, "请输入提现金额");
			}
			if (amount.compareTo(new BigDecimal(rule("withdrawal_amount_min"))) < 0) {
				return Reply.fail(1001, "没达到最低提现金额");
			}
			if (amount.compareTo(balance(storeId)) > 0) {
				return Reply.fail(1001, "提现金额不能大于可提现余额");
			}
			Map<String, Object> card = Data.table("bank_card").find("store_id", storeId);
			if (card == null) {
				return Reply.fail(1001, "请先添加收款银行");
			}
			Map<String, Object> row = new LinkedHashMap<>();
			long now = StoreApi.now();
			row.put("withdrawal_no", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + Data.nextId());
			row.put("store_id", storeId);
			row.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
			row.put("fee", amount.multiply(new BigDecimal(rule("sales_ratio"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
					.toPlainString());
			row.put("bank", card.get("bank"));
			row.put("bank_card", card.get("bank_card"));
			row.put("status", "0");
			row.put("add_time", now);
			Data.table("withdrawal").insert(row);
			return Reply.ok("提现申请已提交");
		});
		// 交易记录：status 0 进行中(待发货/已发货的订单收入、申请中的提现)，1 已结束(已完成的订单、已打款的提现)；新的在前，每页 10 条
		ShopBackend.route("store_transaction", call -> {
			String storeId = store(call);
			if (storeId == null) {
				return Reply.fail(1001, "请先选择店铺");
			}
			boolean ended = "1".equals(call.param("status"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> order : StoreApi.orders(storeId, 0)) {
				String status = String.valueOf(order.get("status"));
				if (!StoreApi.PAID_STATUSES.contains(status)) {
					continue;
				}
				boolean done = "4".equals(status) || "7".equals(status);
				if (done == ended) {
					rows.add(transaction(String.valueOf(order.get("order_no")), "订单收入",
							new BigDecimal(String.valueOf(order.get("total"))).setScale(2, RoundingMode.HALF_UP).toPlainString(),
							done ? "已结算" : "待结算", order.get("add_time")));
				}
			}
			for (Map<String, Object> row : Data.table("withdrawal").where("store_id", storeId)) {
				boolean done = "1".equals(String.valueOf(row.get("status")));
				if (done == ended) {
					rows.add(transaction(String.valueOf(row.get("withdrawal_no")), "提现", String.valueOf(row.get("amount")),
							done ? "已打款" : "申请中", row.get("add_time")));
				}
			}
			rows.sort((a, b) -> Long.compare(StoreApi.seconds(b.get("time")), StoreApi.seconds(a.get("time"))));
			int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
			int from = Math.min(rows.size(), (page - 1) * CustomerApi.PAGE_SIZE);
			int to = Math.min(rows.size(), from + CustomerApi.PAGE_SIZE);
			List<Map<String, Object>> orders = new ArrayList<>();
			for (Map<String, Object> row : rows.subList(from, to)) {
				row.remove("time");
				orders.add(row);
			}
			Map<String, Object> msg = new LinkedHashMap<>();
			msg.put("orders", orders);
			msg.put("next_page", to < rows.size());
			return msg;
		});
	}

	private static Map<String, Object> transaction(String no, String type, String money, String status, Object time) {
		Map<String, Object> vo = new LinkedHashMap<>();
		vo.put("order_no", no);
		vo.put("type", type);
		vo.put("money", money);
		vo.put("status", status);
		vo.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(StoreApi.seconds(time) * 1000)));
		vo.put("time", time);
		return vo;
	}
}
