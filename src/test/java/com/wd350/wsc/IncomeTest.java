/*
 * Drives the store's income screens end to end against an in-process backend. Each test seeds a
 * store with three orders and two banks, then opens StoreIncomeActivity. From there it follows the
 * intents that screen starts into the withdrawal, add-bank and transaction-history screens,
 * building each started activity by hand from the captured intent. Assertions read both the
 * rendered text and the backend's tables through Data, so a pass shows that the screen sent its
 * request and the backend stored it. Withdrawal tests call addCard before tixian, and tixian
 * itself goes through income.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.post;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.StoreIncomeActivity;
import com.wd350.wsc.activity.StoreIncomeAddBankActivity;
import com.wd350.wsc.activity.StoreIncomeTixianActivity;
import com.wd350.wsc.activity.TransactionHistoryActivity;
import com.wd350.wsc.constants.RequestUrlConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lecho.lib.hellocharts.view.LineChartView;
import shopbackend.Data;
import shopbackend.IncomeApi;
import shopbackend.OrderApi;
import shopbackend.StoreApi;

/** The store's income, its bank card and withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

	/**
	 * The logged-in merchant's record from the login helper; its "uid" owns the store created in
	 * setUp.
	 */
	private Map<String, Object> merchant;
	/**
	 * Id of the store created fresh for every test; screens receive it through the "storeId"
	 * extra.
	 */
	private String storeId;

	@Before
	public void setUp() throws Exception {
		// The backend is started before anything is seeded, so each test sees only the rows added
		// below.
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login("13900000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "小茶馆").get("store_id").toString();
		// The status 4 and status 2 orders make the 200.00 balance the tests expect: 120.00 × 1
		// plus 40.00 × 2.
		OrderApi.addOrder(storeId, "4", "买家", "13700000009", "红茶", "120.00", 1);
		OrderApi.addOrder(storeId, "2", "买家", "13700000009", "绿茶", "40.00", 2);
		OrderApi.addOrder(storeId, "1", "买家", "13700000009", "白茶", "999.00", 1); // 未付款，不算
		// Banks are added in this order, so the add-bank screen shows 中国银行 first and position 1 in
		// its picker is 工商银行.
		IncomeApi.addBank("中国银行");
		IncomeApi.addBank("工商银行");
		openStore(storeId);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void theShopTabsIncomeOpensTheIncomeWithBalanceAndChart() throws Exception {
		// The chart holds 30 points and the last one, index 29, carries the whole 200.00.
		// tv_unbalance stays at zero because nothing has been withdrawn.
		MainActivity main = openMain(merchant, storeId, "小茶馆").get();
		main.findViewById(R.id.rl_shopIncome).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreIncomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(storeId, open.getStringExtra("storeId"));

		Activity income = Robolectric.buildActivity(StoreIncomeActivity.class, open).setup().get();
		// The balance arrives asynchronously, so it is polled for instead of read right after
		// setup.
		waitFor(() -> "200.00元".equals(text(income, R.id.tv_balance)));
		assertEquals("￥0.00元", text(income, R.id.tv_unbalance));
		LineChartView chart = (LineChartView) income.findViewById(R.id.line_chart);
		assertEquals(30, chart.getLineChartData().getLines().get(0).getValues().size());
		assertEquals(200f, chart.getLineChartData().getLines().get(0).getValues().get(29).getY(), 0.001);
	}

	/**
	 * Before a card exists the link reads 新增银行. After saving, a freshly opened withdrawal screen
	 * shows 编辑 and the saved bank.
	 */
	@Test
	public void addsABankCardFromTheWithdrawalScreen() throws Exception {
		Activity tixian = tixian();
		assertEquals("新增银行", text(tixian, R.id.tv_addYinhang));
		tixian.findViewById(R.id.tv_addYinhang).performClick();
		Intent addIntent = shadowOf(tixian).getNextStartedActivity();
		assertEquals(StoreIncomeAddBankActivity.class.getName(), addIntent.getComponent().getClassName());

		Activity add = Robolectric.buildActivity(StoreIncomeAddBankActivity.class, addIntent).setup().get();
		waitFor(() -> "中国银行".equals(text(add, R.id.tv_selectValue)));
		add.findViewById(R.id.rl_select).performClick();
		Dialog banks = ShadowDialog.getLatestDialog();
		ListView list = (ListView) banks.findViewById(R.id.alert_black_list);
		// Position 1 picks the second bank added in setUp; the row view is built from the adapter
		// so the click has a view to pass.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("工商银行", text(add, R.id.tv_selectValue));
		type(add, R.id.et_kaihu, "工商银行杭州西湖支行");
		type(add, R.id.et_kahao, "6222020200112233445");
		type(add, R.id.et_name, "王五");
		add.findViewById(R.id.tv_save).performClick();
		waitFor(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The two activities were built separately, so the add screen's result code and intent are
		// handed to the withdrawal screen explicitly.
		shadowOf(tixian).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("工商银行", text(tixian, R.id.tv_selectValue));

		// The card is looked up in the backend by store, proving the save reached it and not only
		// the screen.
		Map<String, Object> card = Data.table("bank_card").find("store_id", storeId);
		assertEquals("工商银行", card.get("bank"));
		assertEquals("6222020200112233445", card.get("bank_card"));
		Activity again = tixian();
		assertEquals("编辑", text(again, R.id.tv_addYinhang));
		assertEquals("工商银行", text(again, R.id.tv_selectValue));
	}

	/**
	 * Withdrawing 50 shows a fee of 0.30 and a net of 50 − 0.30 = 49.70. Afterwards the balance
	 * drops to 200 − 50 = 150, and the 50 moves to tv_unbalance.
	 */
	@Test
	public void withdrawsAndSeesTheNewBalanceAndTheRecord() throws Exception {
		addCard();
		Activity tixian = tixian();
		// The withdrawal screen writes amounts with ¥ while the income screen uses the full-width
		// ￥, so each assertion must use that screen's character.
		assertEquals("¥200.00", text(tixian, R.id.tv_tixianMoney));
		type(tixian, R.id.et_tixianMoney, "50");
		assertEquals("¥0.30", text(tixian, R.id.tv_fuwufei));
		assertEquals(View.VISIBLE, tixian.findViewById(R.id.rl_realMoney).getVisibility());
		assertEquals("¥49.70", text(tixian, R.id.tv_realMoney));
		tixian.findViewById(R.id.tv_save).performClick();
		waitFor(tixian::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

		Activity income = income();
		waitFor(() -> "150.00元".equals(text(income, R.id.tv_balance)));
		assertEquals("￥50.00元", text(income, R.id.tv_unbalance));

		income.findViewById(R.id.rl_jiaoyiHistory).performClick();
		Intent historyIntent = shadowOf(income).getNextStartedActivity();
		assertEquals(TransactionHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
		Activity history = Robolectric.buildActivity(TransactionHistoryActivity.class, historyIntent).setup().get();
		RecyclerView on = (RecyclerView) history.findViewById(R.id.XRecyclerView_on);
		// The ongoing tab has two rows whose order is not fixed, so the withdrawal row is found by
		// its type rather than its position.
		waitForRows(on, 2); // 提现申请中、待发货订单待结算
		View withdrawal = findRow(on, 2, "提现");
		assertEquals("￥50.00", text(withdrawal, R.id.tv_money));
		assertEquals("申请中", text(withdrawal, R.id.tv_status));

		// The finished tab holds only the 120.00 order income; the status 2 order and the
		// withdrawal are still on the other tab.
		history.findViewById(R.id.tv_end).performClick();
		RecyclerView end = (RecyclerView) history.findViewById(R.id.XRecyclerView_end);
		waitForRows(end, 1);
		assertEquals("订单收入", text(row(end, 0), R.id.tv_type));
		assertEquals("￥120.00", text(row(end, 0), R.id.tv_money));
	}

	/**
	 * 200.01 is one cent over the 200.00 balance. The refusal toast is waited for, and the
	 * withdrawal table must stay empty.
	 */
	@Test
	public void anAmountAboveTheBalanceIsRefused() throws Exception {
		addCard();
		Activity tixian = tixian();
		type(tixian, R.id.et_tixianMoney, "200.01");
		tixian.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(tixian.isFinishing());
		assertEquals(0, Data.table("withdrawal").rows.size());
	}

	/**
	 * No card is saved here. The toast is read straight after the click; settle then lets pending
	 * work run before checking that the screen stays open.
	 */
	@Test
	public void anEmptyAmountIsRefused() throws Exception {
		Activity tixian = tixian();
		tixian.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(tixian.isFinishing());
	}

	@Test
	public void anAmountBelowThePlatformsLeastIsRefused() throws Exception {
		// The rule is set before the screen opens so its 100.00 minimum is loaded and shown. 99.99
		// falls below it, so the net row stays hidden and no withdrawal is stored.
		IncomeApi.setWithdrawalRule("100.00", "0.60");
		addCard();
		Activity tixian = tixian();
		assertEquals("¥100.00", text(tixian, R.id.tv_tixianMoneyLower));
		type(tixian, R.id.et_tixianMoney, "99.99");
		assertEquals(View.GONE, tixian.findViewById(R.id.rl_realMoney).getVisibility());
		tixian.findViewById(R.id.tv_save).performClick();
		assertEquals("没达到最低提现金额", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, Data.table("withdrawal").rows.size());
	}

	/**
	 * Input is trimmed as it is typed: 12.345 loses its third decimal and becomes 12.34, and an
	 * amount that starts with a dot is cleared.
	 */
	@Test
	public void theAmountKeepsAtMostTwoDecimals() throws Exception {
		Activity tixian = tixian();
		type(tixian, R.id.et_tixianMoney, "12.345");
		assertEquals("12.34", text(tixian, R.id.et_tixianMoney));
		type(tixian, R.id.et_tixianMoney, ".5");
		assertEquals("", text(tixian, R.id.et_tixianMoney));
	}

	// ------------------------------------------------------------------ helpers

	private Activity income() throws Exception {
		// Opens the income screen directly with the same "storeId" extra the shop tab sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreIncomeActivity.class);
		intent.putExtra("storeId", storeId);
		return Robolectric.buildActivity(StoreIncomeActivity.class, intent).setup().get();
	}

	/** The withdrawal screen, opened from the income screen, with its figures loaded. */
	private Activity tixian() throws Exception {
		// Goes through the income screen's button, so the withdrawal screen gets the intent the
		// app itself builds.
		Activity income = income();
		income.findViewById(R.id.rl_tixian).performClick();
		Intent intent = shadowOf(income).getNextStartedActivity();
		assertEquals(StoreIncomeTixianActivity.class.getName(), intent.getComponent().getClassName());
		Activity tixian = Robolectric.buildActivity(StoreIncomeTixianActivity.class, intent).setup().get();
		// The amount label starts with ¥ only once the figures have loaded, which signals that the
		// screen is ready.
		waitFor(() -> text(tixian, R.id.tv_tixianMoney).startsWith("¥"));
		return tixian;
	}

	/** Saves the store's card through the call the add-bank screen makes. */
	private void addCard() throws Exception {
		// Posts the add-bank screen's parameters straight to RequestUrlConsts.SQTX_EDIT, skipping
		// its UI. bank_id is read from the seeded bank table so it matches the backend's own id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("store_id", storeId);
		params.addBodyParameter("withdrawal_type", "0");
		params.addBodyParameter("bank_id", Data.table("bank").find("name", "中国银行").get("bank_id").toString());
		params.addBodyParameter("opening_bank", "中国银行杭州分行");
		params.addBodyParameter("bank_card", "6217000000001234567");
		params.addBodyParameter("bank_card_user", "王五");
		post(RequestUrlConsts.SQTX_EDIT, params);
		assertNotNull(Data.table("bank_card").find("store_id", storeId));
	}

	/**
	 * Scans the first count rows for one whose tv_type equals type, and fails the test if none
	 * matches.
	 */
	private static View findRow(RecyclerView list, int count, String type) {
		for (int i = 0; i < count; i++) {
			View row = row(list, i);
			if (type.equals(text(row, R.id.tv_type))) {
				return row;
			}
		}
		throw new AssertionError("no " + type + " row");
	}
}
