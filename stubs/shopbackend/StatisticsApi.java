/* Part of the shop backend stand-in (see ShopBackend): the calls for statistics. */
package shopbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STORE_STATISTICS for the store opened in the session, computed by day from what the server holds: "order"
 * (OrderApi), "visit" (one row each time a buyer opens the store's page: store_id, visitor, add_time) and "fans"
 * (CustomerApi). statistic_day = n asks for the n + 1 days from n days ago up to today (for "fans" it is the number
 * of days: the n days up to today); every per-day series is
 * sent as one bracketed text, the days quoted ("[\"12-01\",\"12-02\"]"), the numbers not ("[0,3]").
 */
public final class StatisticsApi {

	private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("MM-dd");

	private StatisticsApi() {
	}

	/** A buyer opened the store's page: one page view; the visitor is known by his session. */
	static void recordVisit(Call call, String storeId) {
		Map<String, Object> session = call.session();
		Object visitor = session.get("visitor");
		if (visitor == null) {
			visitor = "v" + Data.nextId();
			session.put("visitor", visitor);
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("store_id", storeId);
		row.put("visitor", visitor);
		row.put("add_time", StoreApi.now());
		Data.table("visit").insert(row);
	}

	/** Start of the day (unix seconds) that is daysAgo days before today. */
	static long dayStart(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	static String dayLabel(long start) {
		return Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate().format(DAY_LABEL);
	}

	/** The number of days back that statistic_day asks for (0 when not sent). */
	static int statisticDay(Call call) {
		if (!call.has("statistic_day")) {
			return 0;
		}
		return Math.max(0, Integer.parseInt(call.param("statistic_day").trim()));
	}

	/** Orders of the store placed in [from, to). */
	static List<Map<String, Object>> ordersBetween(String storeId, long from, long to) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> order : StoreApi.orders(storeId, from)) {
			if (StoreApi.seconds(order.get("add_time")) < to) {
				list.add(order);
			}
		}
		return list;
	}

	static boolean paid(Map<String, Object> order) {
		return StoreApi.PAID_STATUSES.contains(String.valueOf(order.get("status")));
	}

	static BigDecimal paidTotal(List<Map<String, Object>> orders) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> order : orders) {
			if (paid(order)) {
				total = total.add(new BigDecimal(String.valueOf(order.get("total"))));
			}
		}
		return total.setScale(2, RoundingMode.HALF_UP);
	}

	static int paidCount(List<Map<String, Object>> orders) {
		int count = 0;
		for (Map<String, Object> order : orders) {
			if (paid(order)) {
				count++;
			}
		}
		return count;
	}

	/** Page views of the store in [from, to). */
	static int pageViews(String storeId, long from, long to) {
		int count = 0;
		for (Map<String, Object> visit : Data.table("visit").where("store_id", storeId)) {
			long time = StoreApi.seconds(visit.get("add_time"));
			if (time >= from && time < to) {
				count++;
			}
		}
		return count;
	}

	static String list(List<?> values) {
		StringBuilder text = new StringBuilder("[");
		for (Object value : values) {
			if (text.length() > 1) {
				text.append(',');
			}
			text.append(value);
		}
		return text.append(']').toString();
	}

	static BigDecimal divide(BigDecimal a, int b) {
		return b == 0 ? BigDecimal.ZERO.setScale(2) : a.divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP);
	}

	static void register() {
		ShopBackend.route("store_statistics", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> store = Data.table("store").find("store_id", call.storeId());
			if (store == null || !StoreApi.canOpen(user, store)) {
				return Reply.fail(1001, "请先选择店铺");
			}
			String storeId = store.get("store_id").toString();
			String type = call.param("type");
			Map<String, Object> msg = new LinkedHashMap<>();
			if ("statistic".equals(type)) {
				// 数据统计首页：七日营收、昨日下单、今日与昨日访客
				long today = dayStart(0);
				msg.put("days_7_income", paidTotal(ordersBetween(storeId, dayStart(6), Long.MAX_VALUE)).toPlainString());
				msg.put("yesterday_orders", String.valueOf(ordersBetween(storeId, dayStart(1), today).size()));
				msg.put("store_uv_today", String.valueOf(StoreApi.visitors(storeId, today, Long.MAX_VALUE)));
				msg.put("store_uv_yestoday", String.valueOf(StoreApi.visitors(storeId, dayStart(1), today)));
				return msg;
			}
			int n = statisticDay(call);
			if ("fans".equals(type)) {
				n = Math.max(0, n - 1); // 客户统计的 statistic_day 是天数(7/15/30)，其余是往前推的天数(6/14/29)
			}
			List<String> days = new ArrayList<>();
			List<long[]> spans = new ArrayList<>();
			for (int i = n; i >= 0; i--) {
				long start = dayStart(i);
				long end = i == 0 ? Long.MAX_VALUE : dayStart(i - 1);
				spans.add(new long[] {start, end});
				days.add("\"" + dayLabel(start) + "\"");
			}
			if ("income".equals(type)) {
				// 营收：每日已付款订单金额，合计/日均/最高，及店铺余额
				List<String> incomes = new ArrayList<>();
				BigDecimal total = BigDecimal.ZERO;
				BigDecimal max = BigDecimal.ZERO.setScale(2);
				for (long[] span : spans) {
					BigDecimal income = paidTotal(ordersBetween(storeId, span[0], span[1]));
					incomes.add(income.toPlainString());
					total = total.add(income);
					max = income.compareTo(max) > 0 ? income : max;
				}
				msg.put("balance", IncomeApi.balance(storeId).toPlainString());
				msg.put("unbalance", IncomeApi.unbalance(storeId).toPlainString());
				msg.put("days", list(days));
				msg.put("days_n_income", list(incomes));
				msg.put("days_n_income_total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
				msg.put("days_n_income_avg", divide(total, spans.size()).toPlainString());
				msg.put("days_n_income_max", max.toPlainString());
				return msg;
			}
			if ("order".equals(type)) {
				// 订单：每日下单、付款、发货笔数；转化率 = 付款订单/访客；客单价 = 付款金额/付款订单
				List<Integer> orders = new ArrayList<>();
				List<Integer> paidOrders = new ArrayList<>();
				List<Integer> sendOrders = new ArrayList<>();
				List<Map<String, Object>> all = ordersBetween(storeId, dayStart(n), Long.MAX_VALUE);
				List<String> sent = Arrays.asList("3", "4", "7");
				for (long[] span : spans) {
					List<Map<String, Object>> day = ordersBetween(storeId, span[0], span[1]);
					int send = 0;
					for (Map<String, Object> order : day) {
						if (sent.contains(String.valueOf(order.get("status")))) {
							send++;
						}
					}
					orders.add(day.size());
					paidOrders.add(paidCount(day));
					sendOrders.add(send);
				}
				int paid = paidCount(all);
				int uv = StoreApi.visitors(storeId, dayStart(n), Long.MAX_VALUE);
				List<Map<String, Object>> week = ordersBetween(storeId, dayStart(6), Long.MAX_VALUE);
				msg.put("days_7_income", divide(paidTotal(week), paidCount(week)).toPlainString());
				msg.put("days", list(days));
				msg.put("days_n_orders", list(orders));
				msg.put("days_n_paid_orders", list(paidOrders));
				msg.put("days_n_send_orders", list(sendOrders));
				msg.put("days_n_orders_buy", divide(BigDecimal.valueOf(paid * 100L), uv).toPlainString());
				msg.put("days_n_orders_avg", divide(paidTotal(all), paid).toPlainString());
				return msg;
			}
			if ("view".equals(type)) {
				// 流量：每日浏览量(PV)与访客数(UV)；order_by=1 按浏览量从多到少排
				List<Object[]> rows = new ArrayList<>();
				int pvSum = 0;
				for (int i = 0; i < spans.size(); i++) {
					long[] span = spans.get(i);
					int pv = pageViews(storeId, span[0], span[1]);
					int uv = StoreApi.visitors(storeId, span[0], span[1]);
					pvSum += pv;
					rows.add(new Object[] {days.get(i), pv, uv});
				}
				if ("1".equals(call.param("order_by"))) {
					rows.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
				}
				List<Object> dayList = new ArrayList<>();
				List<Object> pvList = new ArrayList<>();
				List<Object> uvList = new ArrayList<>();
				for (Object[] row : rows) {
					dayList.add(row[0]);
					pvList.add(row[1]);
					uvList.add(row[2]);
				}
				msg.put("days", list(dayList));
				msg.put("days_n_pv", list(pvList));
				msg.put("days_n_uv", list(uvList));
				msg.put("days_n_uv_sum", StoreApi.visitors(storeId, dayStart(n), Long.MAX_VALUE));
				msg.put("days_n_pv_sum", pvSum);
				return msg;
			}
			if ("fans".equals(type)) {
				// 客户：每日新增会员、流失会员与净增
				List<Integer> adds = new ArrayList<>();
				List<Integer> leaves = new ArrayList<>();
				List<Integer> pure = new ArrayList<>();
				int addSum = 0;
				int leaveSum = 0;
				for (long[] span : spans) {
					int add = 0;
					int leave = 0;
					for (Map<String, Object> fan : Data.table("fans").where("store_id", storeId)) {
						long added = StoreApi.seconds(fan.get("add_time"));
						long left = StoreApi.seconds(fan.get("leave_time"));
						if (added >= span[0] && added < span[1]) {
							add++;
						}
						if (left != 0 && left >= span[0] && left < span[1]) {
							leave++;
						}
					}
					adds.add(add);
					leaves.add(leave);
					pure.add(add - leave);
					addSum += add;
					leaveSum += leave;
				}
				msg.put("days", list(days));
				msg.put("days_add", list(adds));
				msg.put("days_leave", list(leaves));
				msg.put("days_pure_add", list(pure));
				msg.put("days_add_count", addSum);
				msg.put("days_leave_count", leaveSum);
				msg.put("days_pure_add_count", addSum - leaveSum);
				return msg;
			}
			return Reply.fail(1001, "不支持的统计类型");
		});
	}
}
