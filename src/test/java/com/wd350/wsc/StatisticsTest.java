/*
 * Integration tests for the store statistics screens. Each test starts the backend, logs a
 * merchant in and creates a store. It then seeds orders, page visits and members whose add_time is
 * set back from a single now. Next it opens DataStatisticsActivity, GraphViewActivity or a ranking
 * screen and waits for the figures to equal sums traced from that seed. GraphViewActivity is built
 * through graph(type), where type 0 shows income, 1 orders, 2 traffic and 3 customers. Most tests
 * call someBusiness first, because it ends by opening the store in the session; without that every
 * statistics call is refused.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.clickShopItem;
import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wd350.wsc.activity.DataStatisticsActivity;
import com.wd350.wsc.activity.GraphViewActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.RankingLiulanActivity;
import com.wd350.wsc.activity.RankingLiuliangActivity;
import com.wd350.wsc.activity.StoreIncomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import shopbackend.CustomerApi;
import shopbackend.Data;
import shopbackend.OrderApi;
import shopbackend.StoreApi;

/** The store's statistics, its four line charts and the two rankings. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * Seconds in a day. Every add_time here is in epoch seconds, so an offset such as 3 * DAY is
	 * subtracted directly from now.
	 */
	private static final long DAY = 86400;

	private Map<String, Object> merchant;
	private String storeId;
	/**
	 * Taken once per test, so every backdated row and every figure traced from those rows share
	 * one reference instant.
	 */
	private long now;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login("13900000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "小茶馆").get("store_id").toString();
		// Divided down to seconds to match the add_time values the orders and visits are stored
		// with.
		now = System.currentTimeMillis() / 1000;
	}

	/** Orders, buyers opening the store's page and members, spread over the last days. */
	private void someBusiness() throws Exception {
		// Traced totals the tests rely on. Over 7 days the orders at 0, 1, 1 and 3 days count,
		// which is 4 orders. The paid ones make 60 + 20 + 30 = 110, and the unpaid 500.00 is left
		// out. The 10-day order joins only at 15 days, giving 5 orders and 200 income.
		order("2", "60.00", 0);        // 今天付款待发货
		order("4", "30.00", 3 * DAY);  // 3 天前，已完成
		order("1", "500.00", DAY);     // 昨天下单未付款
		order("2", "20.00", DAY);      // 昨天付款
		order("4", "90.00", 10 * DAY); // 10 天前，已完成
		// Three page views by two distinct buyers: the second call resends the first buyer's
		// cookie and the third starts without one, so today's PV is 3 and UV is 2.
		String buyer = visitStorePage(null);
		visitStorePage(buyer);        // 同一位买家再看一次
		visitStorePage(null);
		// Members: one joined yesterday, two today of whom one leaves now, and one 20 days back.
		// So 7 days show 3 joined, 1 left and 2 net, while 30 days show 4 joined.
		CustomerApi.addMember(storeId, "张三", "13700000001", now - DAY);
		CustomerApi.addMember(storeId, "李四", "13700000002");
		Map<String, Object> wang = CustomerApi.addMember(storeId, "王五", "13700000003");
		CustomerApi.memberLeaves(wang.get("uid"), now);
		CustomerApi.addMember(storeId, "赵六", "13700000004", now - 20 * DAY);
		// Opening the store last puts it in the app session, which the screens' statistics calls
		// need, as the refused-call test shows.
		openStore(storeId);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void theStatisticsScreenShowsFiguresFromTheStoresData() throws Exception {
		someBusiness();
		// An extra visit dated one day back, by a visitor not seen today, so the figures for today
		// must leave it out.
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("store_id", storeId);
		row.put("visitor", "yesterday-buyer");
		row.put("add_time", now - DAY);
		Data.table("visit").insert(row);

		Activity stats = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
		// Waits until the asynchronous load fills the 7-day income, then reads the other figures.
		waitFor(() -> "110.00".equals(text(stats, R.id.tv_days7Income))); // 60 + 30 + 20 已付款
		// Two orders were placed one day back, the unpaid 500.00 and the paid 20.00, and both
		// count here.
		assertEquals("2", text(stats, R.id.tv_yesterdayOrders));
		assertEquals("2", text(stats, R.id.tv_customerToday));
		assertEquals("1", text(stats, R.id.tv_customerAddYestoday));

		// The second block opens the graph screen for orders, passed as TYPE 1.
		stats.findViewById(R.id.data_statistics_lin_02).performClick();
		Intent graph = shadowOf(stats).getNextStartedActivity();
		assertEquals(GraphViewActivity.class.getName(), graph.getComponent().getClassName());
		assertEquals(1, graph.getIntExtra("TYPE", -1));
	}

	@Test
	public void theIncomeGraphFollowsTheChosenRange() throws Exception {
		someBusiness();
		Activity graph = graph(0);
		// The 7-day range is the default: 110 in total, the largest day is today at 60, and 110 /
		// 7 = 15.71 is the daily average.
		waitFor(() -> "￥110.00".equals(text(graph, R.id.tv_incomeTotal)));
		assertEquals("￥60.00", text(graph, R.id.tv_incomeMax));
		assertEquals("￥15.71", text(graph, R.id.tv_incomeAvg));
		assertEquals(View.VISIBLE, graph.findViewById(R.id.graphview_layout_01).getVisibility());
		// One point per day; the last point, index 6, stands for today.
		assertEquals(7, points(graph, R.id.line_chart_yingshou, 0).size());
		assertEquals(60f, points(graph, R.id.line_chart_yingshou, 0).get(6).getY(), 0.001);

		// Switching to 15 days brings in the 90.00 order from 10 days back, so 110 + 90 = 200 and
		// the chart grows to 15 points.
		graph.findViewById(R.id.tv_day15YS).performClick();
		waitFor(() -> "￥200.00".equals(text(graph, R.id.tv_incomeTotal)));
		assertEquals(15, points(graph, R.id.line_chart_yingshou, 0).size());

		graph.findViewById(R.id.rl_income).performClick();
		assertEquals(StoreIncomeActivity.class.getName(),
				shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theOrderGraphCountsPlacedPaidAndSentOrders() throws Exception {
		someBusiness();
		Activity graph = graph(1);
		// Within 7 days there are 4 orders placed (the 10-day one is out) and 3 of them paid. The
		// 1 sent matches the single status "4" order in range.
		waitFor(() -> "4".equals(text(graph, R.id.tv_orders)));
		assertEquals("3", text(graph, R.id.tv_paidOrders));
		assertEquals("1", text(graph, R.id.tv_sendOrders));
		assertEquals("150.00%", text(graph, R.id.tv_ordersBuy)); // 3 笔付款 / 2 位访客
		assertEquals("￥36.67", text(graph, R.id.tv_ordersAvg)); // 110 / 3
		assertEquals(View.VISIBLE, graph.findViewById(R.id.graphview_layout_04).getVisibility());
		// Three lines, as many as the placed, paid and sent counts.
		assertEquals(3, ((LineChartView) graph.findViewById(R.id.line_chart_order)).getLineChartData().getLines().size());
	}

	@Test
	public void theOrderTotalsFollowTheChosenRange() throws Exception {
		someBusiness();
		Activity graph = graph(1);
		// Lets the default 7-day load finish before the range is switched.
		waitFor(() -> "4".equals(text(graph, R.id.tv_orders)));
		graph.findViewById(R.id.tv_day15DD).performClick();
		// 15 days reach the 10-day order, which is placed and status "4": 5 placed, 4 paid, 2
		// sent.
		waitFor(() -> "5".equals(text(graph, R.id.tv_orders)));
		assertEquals("4", text(graph, R.id.tv_paidOrders));
		assertEquals("2", text(graph, R.id.tv_sendOrders));
	}

	@Test
	public void aRefusedStatisticsCallLeavesTheGraphEmptyAndClosesTheWait() throws Exception {
		Activity graph = graph(3); // no store is open in the session: every call is refused
		// Runs pending work so the refused calls have returned and the waiting dialog has been
		// dismissed.
		settle();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		// With no data returned the chart is never made visible.
		assertEquals(View.INVISIBLE, graph.findViewById(R.id.line_chart_kehu).getVisibility());
	}

	@Test
	public void theTrafficGraphCountsPageViewsAndVisitorsAndOpensTheRankings() throws Exception {
		someBusiness();
		Activity graph = graph(2);
		// Three views by two visitors, all today, so the last point of the PV line (0) is 3 and
		// that of the UV line (1) is 2.
		waitFor(() -> "3".equals(text(graph, R.id.tv_pvSum)));
		assertEquals("2", text(graph, R.id.tv_uvSum));
		assertEquals(3f, points(graph, R.id.line_chart_liuliang, 0).get(6).getY(), 0.001);
		assertEquals(2f, points(graph, R.id.line_chart_liuliang, 1).get(6).getY(), 0.001);

		graph.findViewById(R.id.rl_liulanpaihang).performClick();
		assertEquals(RankingLiulanActivity.class.getName(),
				shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
		graph.findViewById(R.id.rl_liuliangtongji).performClick();
		assertEquals(RankingLiuliangActivity.class.getName(),
				shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCustomerGraphCountsMembersWhoCameAndLeftInTheRange() throws Exception {
		someBusiness();
		Activity graph = graph(3);
		waitFor(() -> "3".equals(text(graph, R.id.tv_fansAdd)));
		assertEquals("1", text(graph, R.id.tv_fansLeave));
		assertEquals("2", text(graph, R.id.tv_fansPureAdd));
		assertEquals(7, points(graph, R.id.line_chart_kehu, 0).size());

		// 30 days reach the member who joined 20 days back, and the chart gets one point per day.
		graph.findViewById(R.id.tv_day30KH).performClick();
		waitFor(() -> "4".equals(text(graph, R.id.tv_fansAdd)));
		assertEquals(30, points(graph, R.id.line_chart_kehu, 0).size());
	}

	@Test
	public void theRankingsPutTheBusiestDayFirst() throws Exception {
		someBusiness();
		// The page-view ranking lists 7 days, busiest first. Today, with its 3 views, is rank 1
		// and is shown with its MM-dd date; the next row has no views.
		Activity liulan = Robolectric.buildActivity(RankingLiulanActivity.class).setup().get();
		RecyclerView list = (RecyclerView) liulan.findViewById(R.id.XRecyclerView_ranking);
		waitForRows(list, 7);
		assertEquals("1", text(row(list, 0), R.id.tv_text));
		assertEquals("PV:3", text(row(list, 0), R.id.tv_pvTxt));
		assertEquals(today(), text(row(list, 0), R.id.tv_time));
		assertEquals("PV:0", text(row(list, 1), R.id.tv_pvTxt));

		// The traffic ranking lists the same days with separate PV and UV columns.
		Activity liuliang = Robolectric.buildActivity(RankingLiuliangActivity.class).setup().get();
		RecyclerView days = (RecyclerView) liuliang.findViewById(R.id.XRecyclerView_ranking);
		waitForRows(days, 7);
		assertEquals("3", text(row(days, 0), R.id.tv_pvTxt));
		assertEquals("2", text(row(days, 0), R.id.tv_uvTxt));
		row(days, 0).performClick(); // 点一行：什么也不做(不再因 tag 强转而崩)
	}

	@Test
	public void aRangeWithNoDataShowsZeros() throws Exception {
		// The only order is 40 days old, beyond even the 30-day range, so every range reads zero.
		order("4", "90.00", 40 * DAY); // 30 天之前的不算
		// Opens the store directly, as someBusiness is not called in this test.
		openStore(storeId);
		Activity graph = graph(0);
		waitFor(() -> "￥0.00".equals(text(graph, R.id.tv_incomeTotal)));
		graph.findViewById(R.id.tv_day30YS).performClick();
		// Waits on the point count, because the total already reads ￥0.00 before the 30-day data
		// arrives.
		waitFor(() -> points(graph, R.id.line_chart_yingshou, 0).size() == 30);
		assertEquals("￥0.00", text(graph, R.id.tv_incomeTotal));
		assertEquals("￥0.00", text(graph, R.id.tv_incomeMax));
		for (PointValue point : points(graph, R.id.line_chart_yingshou, 0)) {
			assertEquals(0f, point.getY(), 0.001);
		}
		// The traffic, order and customer figures on the same screen also settle at 0.
		waitFor(() -> "0".equals(text(graph, R.id.tv_pvSum)) && "0".equals(text(graph, R.id.tv_orders)));
		assertEquals("0", text(graph, R.id.tv_fansAdd));
	}

	@Test
	public void theShopTabsFiguresOpenTheirGraphs() throws Exception {
		MainActivity main = openMain(merchant, storeId, "小茶馆").get();
		// Today's visitors figure opens the graph screen on traffic: the traffic layout is shown,
		// the income layout is gone and the title reads 流量统计.
		main.findViewById(R.id.ll_shopTodayVisitor).performClick();
		Intent visitors = shadowOf(main).getNextStartedActivity();
		assertEquals(GraphViewActivity.class.getName(), visitors.getComponent().getClassName());
		Activity graph = Robolectric.buildActivity(GraphViewActivity.class, visitors).setup().get();
		assertEquals(View.VISIBLE, graph.findViewById(R.id.graphview_layout_02).getVisibility());
		assertEquals(View.GONE, graph.findViewById(R.id.graphview_layout_01).getVisibility());
		assertEquals("流量统计", text(graph, R.id.title_second_title));

		clickShopItem(main, "数据统计");
		assertEquals(DataStatisticsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ helpers

	private Activity graph(int type) {
		// setup() takes the activity through its lifecycle to resumed, so the screen's loads have
		// started when it is returned.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphViewActivity.class);
		intent.putExtra("TYPE", type);
		return Robolectric.buildActivity(GraphViewActivity.class, intent).setup().get();
	}

	private static List<PointValue> points(Activity activity, int chartId, int line) {
		// Reads the chart's data model, not its drawing. The line argument picks a series, for
		// example 0 for PV and 1 for UV on the traffic chart.
		LineChartView chart = (LineChartView) activity.findViewById(chartId);
		return chart.getLineChartData().getLines().get(line).getValues();
	}

	private static String today() {
		// Formats the current date in the default time zone, the same way the ranking's date
		// column shows it.
		return new SimpleDateFormat("MM-dd").format(new Date());
	}

	private void order(String status, String total, long ago) {
		// Backdates the new order by writing add_time, ago seconds before now, on the map addOrder
		// returned.
		Map<String, Object> order = OrderApi.addOrder(storeId, status, "买家", "13700000009", "红茶", total, 1);
		order.put("add_time", now - ago);
	}

	/** A buyer opens the store's page (its url); the cookie names the same buyer again. Returns his cookie. */
	private String visitStorePage(String cookie) throws Exception {
		// The page address is the url the backend stored for the store.
		String url = Data.table("store").find("store_id", storeId).get("url").toString();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			// Resending the cookie makes the backend see the same buyer again, so PV grows and UV
			// does not.
			connection.setRequestProperty("Cookie", cookie);
		}
		try (InputStream in = connection.getInputStream()) {
			// Reading the body completes the request, and the page must carry the store name.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("小茶馆"));
		}
		String set = connection.getHeaderField("Set-Cookie");
		// Keeps only the name=value part before the first semicolon. When no new cookie is set,
		// the one passed in is returned, possibly null.
		return set == null ? cookie : set.split(";")[0];
	}
}
