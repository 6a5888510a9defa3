/*
 * Tests the retail checkout against the test backend. setUp makes a store with a barcoded tea
 * (12.50, stock 3) and a shirt with two size SKUs, each with its own price and barcode. Tests
 * reach the checkout from the main screen, add products by picker or scanner, look up members and
 * pay by cash, balance or a scanned pay code. Screens started for a result are built from the
 * captured intent and their results handed back with receiveResult, so the test carries results
 * between activities itself. Assertions read both the on-screen totals and the backend rows
 * (order, cart, coupon, member) the checkout wrote.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.clickShopItem;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.scanned;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static com.wd350.wsc.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.PhysicalStoreSelectActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.activity.offline.OfflineResultActivity;
import com.wd350.wsc.activity.offline.ProductCategoryActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopbackend.CustomerApi;
import shopbackend.Data;
import shopbackend.MarketingApi;
import shopbackend.OfflineApi;
import shopbackend.PhysicalStoreApi;
import shopbackend.ProductApi;
import shopbackend.StoreApi;

/** The shop tab's checkout (零售收银): cart, barcode, member, placing the order and paying. */
@RunWith(RobolectricTestRunner.class)
public class PointOfSaleTest {

	private Map<String, Object> merchant;
	private String storeId;
	private Map<String, Object> tea;
	private Map<String, Object> shirt;
	/**
	 * Kept from openCheckout so a test can send the running main screen a new intent.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login("13800000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "茶叶小铺").get("store_id").toString();
		// The third argument is the stock; the paid and cancelled sales check it falling to 2 and
		// staying at 3.
		tea = ProductApi.addProduct(storeId, "绿茶", "12.50", "3", "1");
		tea.put("code", "6901234567890");
		shirt = ProductApi.addProduct(storeId, "T恤", "59.00", "10", "1");
		Object size = ProductApi.addProperty("尺码").get("pid");
		// Both SKUs use the one size property: S at 59.00 with barcode ...11 and L at 69.00 with
		// barcode ...12.
		shirt.put("skus", Arrays.asList(sku(size, value(size, "S"), "59.00", "5", "6900000000011"),
				sku(size, value(size, "L"), "69.00", "5", "6900000000012")));
	}

	@Test
	public void addsTwoProductsOneWithASizeChangesAQuantityAndClearsTheCart() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		checkout.findViewById(R.id.ll_sgsx).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
		ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, pick.intent).setup().get();
		RecyclerView products = (RecyclerView) category.findViewById(R.id.rv_product);
		waitForRows(products, 2);
		assertEquals("绿茶", text(row(products, 0), R.id.tv_name));
		// Each add reloads the rows, so the test waits for them before the next tap.
		row(products, 0).findViewById(R.id.iv_add).performClick();
		waitForRows(products, 2);
		row(products, 0).findViewById(R.id.iv_add).performClick();
		waitForRows(products, 2);
		assertEquals("2", text(row(products, 0), R.id.tv_account));
		// Row 1 is the shirt, whose add opens the SKU dialog instead of adding at once.
		Dialog sizes = skuDialog(products, 1);
		GridView values = (GridView) sizes.findViewById(R.id.alert_dialog_shopping_type_01_grid);
		tap(values, 1); // L
		sizes.findViewById(R.id.btn_addCart).performClick();
		// The picker counts three items: two teas and one L shirt.
		assertEquals("3", text(category, R.id.tv_num));
		category.findViewById(R.id.tv_jiesuan).performClick();
		waitFor(category::isFinishing);
		// Hands the picker's result code and intent back to the checkout, as the system would when
		// it closes.
		shadowOf(checkout).receiveResult(pick.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
		waitFor(() -> "¥94.00".equals(text(checkout, R.id.tv_totalMoney))); // 2 × 12.50 + 69.00

		checkout.findViewById(R.id.iv_gouwuche).performClick();
		ListView lines = waitForSheet(checkout);
		// Removing from a line lowers it by one: 94.00 − 12.50 = 81.50.
		line(lines, "绿茶").findViewById(R.id.iv_remove).performClick(); // 2 -> 1
		waitFor(() -> "¥81.50".equals(text(checkout, R.id.tv_totalMoney)));

		// The clear button belongs to the cart sheet in the checkout's window, so it is found
		// through the decor view.
		checkout.getWindow().getDecorView().findViewById(R.id.clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "¥0.00".equals(text(checkout, R.id.tv_totalMoney)));
		// Clearing empties the backend cart too, not just the screen.
		assertEquals(0, Data.table("offline_cart").rows.size());
	}

	@Test
	public void aSizeAddedWithItsQuantityClearedCountsOne() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		checkout.findViewById(R.id.ll_sgsx).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
		ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, pick.intent).setup().get();
		RecyclerView products = (RecyclerView) category.findViewById(R.id.rv_product);
		waitForRows(products, 2);
		Dialog sizes = skuDialog(products, 1);
		GridView values = (GridView) sizes.findViewById(R.id.alert_dialog_shopping_type_01_grid);
		tap(values, 1); // L
		// An empty quantity field is taken as one, not as zero.
		type(sizes.getWindow().getDecorView(), R.id.et_productNumber, "");
		sizes.findViewById(R.id.btn_addCart).performClick();
		assertEquals("1", text(category, R.id.tv_num));
	}

	@Test
	public void aSizeThatTheChosenWeightLacksCannotBePicked() throws Exception {
		Map<String, Object> cake = ProductApi.addProduct(storeId, "茶饼", "20.00", "10", "1");
		Object weight = ProductApi.addProperty("份量").get("pid");
		Object size = ProductApi.addProperty("尺码").get("pid");
		Object one = value(weight, "1");
		Object ten = value(weight, "10");
		// Each SKU's props_str joins two pid:vid pairs with ";", so weight 1 goes only with 小 and
		// weight 10 only with 大.
		cake.put("skus", Arrays.asList(sku(weight, one + ";" + size + ":" + value(size, "小"), "20.00", "5", "6900000000021"),
				sku(weight, ten + ";" + size + ":" + value(size, "大"), "150.00", "5", "6900000000022")));
		OfflineMainActivity checkout = openCheckout();
		checkout.findViewById(R.id.ll_sgsx).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
		ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, pick.intent).setup().get();
		RecyclerView products = (RecyclerView) category.findViewById(R.id.rv_product);
		waitForRows(products, 3);
		Dialog sku = skuDialog(products, 2);
		GridView weights = (GridView) sku.findViewById(R.id.alert_dialog_shopping_type_01_grid);
		GridView sizes = (GridView) sku.findViewById(R.id.alert_dialog_shopping_type_02_grid);
		tap(weights, 1); // 10: only 大
		// The second tap on the same size deselects it.
		tap(sizes, 1);
		tap(sizes, 1); // changes his mind
		// Deselects weight 10 before choosing weight 1.
		tap(weights, 1);
		tap(weights, 0); // 1: only 小
		tap(sizes, 1); // 大 does not go with 1
		sku.findViewById(R.id.btn_addCart).performClick();
		// The unmatched size tap left no size chosen, so adding asks for one.
		assertEquals("请选择 尺码", ShadowToast.getTextOfLatestToast());
		// Nothing was added, so the picker's count stays hidden.
		assertEquals(View.GONE, category.findViewById(R.id.tv_num).getVisibility());
	}

	@Test
	public void aScannedBarcodeAddsItsProductAndAnUnknownOneIsRefused() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		scanProduct(checkout, "6900000000012");
		waitFor(() -> "¥69.00".equals(text(checkout, R.id.tv_totalMoney)));
		// An unknown barcode is refused and leaves the cart total unchanged.
		scanProduct(checkout, "1234");
		waitFor(() -> "没有找到该条码的商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("¥69.00", text(checkout, R.id.tv_totalMoney));
	}

	@Test
	public void picksAMemberWhoEarnsPointsWhenTheOrderIsPaidInCash() throws Exception {
		Map<String, Object> member = CustomerApi.addMember(storeId, "韩梅梅", "13700000001");
		// The points rule here earns one point for every 5 yuan spent.
		StoreApi.setMemberRules(storeId, Map.of("order_consume", "0", "consume_money", "5", "consume_point", "1", "proport_money", "0"));
		OfflineMainActivity checkout = openCheckout();
		type(checkout, R.id.et_member, "13700000009");
		checkout.findViewById(R.id.iv_mermberSearch).performClick();
		// A phone with no member in this store is refused with a toast.
		waitFor(() -> "没有找到该会员".equals(ShadowToast.getTextOfLatestToast()));
		lookUpMember(checkout, "13700000001");
		assertEquals("韩梅梅", text(checkout, R.id.tv_memberName));
		assertEquals("积分：0", text(checkout, R.id.tv_memberPoint));

		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		// 12.50 / 5 = 2.5, and only whole points are given, so 2.
		assertEquals("赠积分:2+0", text(checkout, R.id.tv_zengjifen)); // 1 point for every 5 yuan
		// Settling with no payment option chosen pays in cash.
		checkout.findViewById(R.id.btn_jiesuan).performClick();
		Intent result = waitForStarted(checkout, OfflineResultActivity.class);
		assertEquals("success", result.getStringExtra("result"));
		Map<String, Object> order = OfflineApi.order(result.getStringExtra("orderNo"));
		assertEquals("4", order.get("status"));
		assertEquals("12.50", order.get("total"));
		// Stock falls 3 → 2 and the member's points 0 → 2 once the cash order reaches status "4".
		assertEquals("2", tea.get("quantity"));
		assertEquals("2", member.get("point"));
	}

	@Test
	public void aMembersLevelDiscountsTheCartHisPointsStandForCashAndHisBalancePays() throws Exception {
		Map<String, Object> member = CustomerApi.addMember(storeId, "李雷", "13700000002");
		// The level's discount "8" shows as 8折, a 20% cut; the recharge puts 100 in the balance.
		CustomerApi.setDegree(member.get("uid"), CustomerApi.addDegree(storeId, "金卡会员", "8"));
		CustomerApi.recharge(member.get("uid"), "100");
		member.put("point", "300");
		// With 300 points held only 200 are used for 2.00 yuan, so points stand for cash at 100
		// per yuan and the offset is capped at 2 yuan.
		StoreApi.setMemberRules(storeId, Map.of("price", "100", "is_percent", "0", "percent", "0", "is_limit", "1",
				"offset_limit", "2", "is_consume_min", "0", "consume_min", "0", "can_use_balance", "1"));
		OfflineMainActivity checkout = openCheckout();
		lookUpMember(checkout, "13700000002");
		assertEquals("优惠：8折", text(checkout, R.id.tv_memberDiscount));
		assertEquals("余额：¥100.00", text(checkout, R.id.tv_memberBalance));
		// The balance button shows because the rules allow paying from the balance.
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.btn_yue).getVisibility());

		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥8.00".equals(text(checkout, R.id.tv_jiesuanPrice))); // 12.50 less 20%, less 2 yuan of points
		assertEquals("200积分 抵现2.00元", text(checkout, R.id.tv_dxjf));
		// Chooses the balance before settling, so the 8.00 total is taken from it.
		checkout.findViewById(R.id.btn_yue).performClick();
		checkout.findViewById(R.id.btn_jiesuan).performClick();
		Intent result = waitForStarted(checkout, OfflineResultActivity.class);
		Map<String, Object> order = OfflineApi.order(result.getStringExtra("orderNo"));
		assertEquals("4", order.get("status"));
		assertEquals("8.00", order.get("total"));
		// Balance 100 − 8.00 = 92.00 and points 300 − 200 = 100.
		assertEquals("92.00", member.get("cash"));
		assertEquals("100", member.get("point"));
	}

	@Test
	public void aRunningRewardAndTheMembersCouponComeOffTheCart() throws Exception {
		Map<String, Object> member = CustomerApi.addMember(storeId, "韩梅梅", "13700000001");
		OfflineMainActivity checkout = openCheckout(); // the store is open in the session for the marketing calls
		// CouponsTest's helpers create the coupon and the present through the app's own request
		// path.
		String coupon = CouponsTest.addCouponByCall("五元券", "5");
		Map<String, Object> held = MarketingApi.giveCoupon(coupon, member.get("uid"));
		RequestParams reward = new RequestParams(); // as RewardAddActivity saves a reward for all products
		reward.addBodyParameter("action", "insert");
		reward.addBodyParameter("name", "满十减二");
		reward.addBodyParameter("start_time", CouponsTest.timeText(0));
		reward.addBodyParameter("end_time", CouponsTest.timeText(1));
		// The reward applies from 10 yuan, takes 2 yuan off, gives the coupon and the shirt as a
		// present.
		reward.addBodyParameter("reward_str", "10,cash:2,coupon:" + coupon + ",present:" + CouponsTest.addPresentByCall("送T恤", shirt.get("product_id").toString()));
		AppTestSupport.post(RequestUrlConsts.REWARD, reward);
		lookUpMember(checkout, "13700000001");

		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥5.50".equals(text(checkout, R.id.tv_jiesuanPrice))); // 12.50 less 2 less the 5 yuan coupon
		// The reward's three parts, each on its own line.
		assertEquals("满10元减2元\n送优惠券：五元券\n赠送产品：T恤", text(checkout, R.id.tv_mj));
		assertEquals("五元券", text(checkout, R.id.tv_yhq));
		checkout.findViewById(R.id.btn_jiesuan).performClick();
		Intent result = waitForStarted(checkout, OfflineResultActivity.class);
		assertEquals("5.50", OfflineApi.order(result.getStringExtra("orderNo")).get("total"));
		// The coupon the member already held is marked used by this order.
		assertEquals("1", held.get("is_use"));
		// The member now holds two coupons: the used one and the one the reward gave.
		assertEquals(2, Data.table("coupon_user").where("uid", member.get("uid")).size()); // the reward's coupon
	}

	@Test
	public void aChosenCouponThatNoLongerAppliesGivesWayToTheFirstOne() throws Exception {
		Map<String, Object> member = CustomerApi.addMember(storeId, "韩梅梅", "13700000001");
		OfflineMainActivity checkout = openCheckout();
		MarketingApi.giveCoupon(CouponsTest.addCouponByCall("五元券", "5"), member.get("uid"));
		String ten = CouponsTest.addCouponByCall("十元券", "10");
		// The ten-yuan coupon is limited to carts of at least 50 yuan.
		Data.table("coupon").find("name", "十元券").put("limit_money", "50");
		MarketingApi.giveCoupon(ten, member.get("uid"));
		lookUpMember(checkout, "13700000001");
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		scanProduct(checkout, "6900000000012");
		// 12.50 + 69.00 = 81.50, over 50, so the ten-yuan coupon can now be chosen.
		waitFor(() -> "¥81.50".equals(text(checkout, R.id.tv_totalMoney)));
		checkout.findViewById(R.id.tv_qiehuan).performClick();
		Dialog coupons = ShadowDialog.getLatestDialog();
		RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_mm_data);
		waitForRows(list, 2);
		// Row 1 of the coupon dialog is the ten-yuan coupon.
		row(list, 1).performClick();
		coupons.findViewById(R.id.bt_ok).performClick();
		waitFor(() -> "十元券".equals(text(checkout, R.id.tv_yhq)));

		checkout.findViewById(R.id.iv_gouwuche).performClick();
		line(waitForSheet(checkout), "T恤").findViewById(R.id.iv_remove).performClick(); // under 50 yuan now
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		assertEquals("五元券", text(checkout, R.id.tv_yhq));
		// The cart falls back to the first coupon: 12.50 − 5 = 7.50.
		assertEquals("¥7.50", text(checkout, R.id.tv_jiesuanPrice));
	}

	@Test
	public void aScanPaymentWaitsForTheBuyerAndThenShowsTheResult() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		Dialog waiting = payByScan(checkout);
		String orderNo = orderNo();
		// Scanning the pay code places the order at status "1" with that code stored.
		assertEquals("1", OfflineApi.order(orderNo).get("status"));
		assertEquals("134567890123456789", OfflineApi.order(orderNo).get("pay_code"));

		// Marks the order paid on the backend as the buyer's payment would; the dialog's OK then
		// checks it again.
		OfflineApi.markPaid(orderNo);
		waiting.findViewById(R.id.bt_ok).performClick();
		Intent result = waitForStarted(checkout, OfflineResultActivity.class);
		OfflineResultActivity screen = Robolectric.buildActivity(OfflineResultActivity.class, result).setup().get();
		RecyclerView bought = (RecyclerView) screen.findViewById(R.id.rv_product);
		waitForRows(bought, 1);
		// The result screen lists each bought product with its count.
		assertEquals("绿茶 ×1", text(row(bought, 0), R.id.tv_name));
		assertEquals("4", OfflineApi.order(orderNo).get("status"));

		screen.findViewById(R.id.btn_goOfflineMain).performClick(); // 返回收银台
		Intent back = shadowOf(screen).getNextStartedActivity();
		// The way back to the checkout's host is single-task, so Android brings back the running
		// main screen; main.newIntent plays that part.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		main.newIntent(back); // the host's part: the running main screen comes back
		assertEquals("茶叶小铺", text(main.get(), R.id.tv_shopName));
	}

	@Test
	public void aRefusedPayCodeIsScannedAgainForTheSameOrder() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		// This pay code is refused by the test backend, which answers with the toast awaited
		// below.
		scanPayCode(checkout, "990000000000000000");
		waitFor(() -> "付款码无效，请顾客刷新付款码后重新扫码".equals(ShadowToast.getTextOfLatestToast()));
		String orderNo = orderNo();
		payByScan(checkout);
		// The second scan reuses the order placed by the first, so only one order exists and its
		// pay code is replaced.
		assertEquals(1, Data.table("order").rows.size());
		assertEquals("134567890123456789", OfflineApi.order(orderNo).get("pay_code"));
	}

	@Test
	public void anUnpaidScanOrderCanBeDroppedButAPaidOneCannot() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		Dialog waiting = payByScan(checkout);
		String orderNo = orderNo();
		// Cancelling the wait drops the order while it is unpaid.
		waiting.findViewById(R.id.bt_cancel).performClick();
		waitFor(() -> "撤销订单成功".equals(label(waiting.findViewById(R.id.tv_waitpay_statu))));
		// The dropped order gets status "5", can no longer be marked paid and gives its stock
		// back.
		assertEquals("5", OfflineApi.order(orderNo).get("status"));
		assertEquals(false, OfflineApi.markPaid(orderNo));
		assertEquals("3", tea.get("quantity"));
	}

	@Test
	public void theCartTotalFollowsPricesAndQuantitiesWithinTheStock() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
		scanProduct(checkout, "6900000000011");
		// 12.50 + 59.00 for the S shirt = 71.50; a second tea makes 84.00.
		waitFor(() -> "¥71.50".equals(text(checkout, R.id.tv_totalMoney)));
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "¥84.00".equals(text(checkout, R.id.tv_totalMoney)));
		checkout.findViewById(R.id.iv_gouwuche).performClick();
		ListView lines = waitForSheet(checkout);
		// 84.00 + 12.50 = 96.50.
		line(lines, "绿茶").findViewById(R.id.iv_add).performClick(); // 2 -> 3, all the stock
		waitFor(() -> "¥96.50".equals(text(checkout, R.id.tv_totalMoney)));
		ListView full = waitForSheet(checkout);
		// The stock check answers at once; clearing old toasts makes sure the one read is new.
		ShadowToast.reset();
		line(full, "绿茶").findViewById(R.id.iv_add).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		// Scanning more of a product with no stock left is refused too, naming the product.
		scanProduct(checkout, "6901234567890");
		waitFor(() -> "绿茶库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// 96.50 − 59.00 = 37.50.
		line(full, "T恤").findViewById(R.id.iv_remove).performClick(); // S: 1 -> 0, the line goes
		waitFor(() -> "¥37.50".equals(text(checkout, R.id.tv_totalMoney)));
		// The backend cart keeps one line, the teas.
		assertEquals(1, ((List<?>) Data.table("offline_cart").rows.get(0).get("items")).size());
	}

	@Test
	public void withPhysicalStoresTheCheckoutFirstAsksWhichStoreItSellsFor() throws Exception {
		Map<String, Object> physical = PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", shopbackend.ShopBackend.baseUrl() + "/upload?id=0");
		// The main screen reads the store id from Constant when it checks for physical stores.
		Constant.store_id = storeId; // as picking the store in ShopListActivity does
		MainActivity main = openMain(merchant, storeId, "茶叶小铺").get();
		clickShopItem(main, "零售收银");
		PhysicalStoreSelectActivity select = Robolectric.buildActivity(PhysicalStoreSelectActivity.class,
				waitForStarted(main, PhysicalStoreSelectActivity.class)).setup().get();
		RecyclerView stores = (RecyclerView) select.findViewById(R.id.XRecyclerView_storemanager);
		waitForRows(stores, 1);
		row(stores, 0).performClick();
		// Picking a store goes on to the checkout, titled with that store's name.
		Intent intent = waitForStarted(select, OfflineMainActivity.class);
		OfflineMainActivity checkout = Robolectric.buildActivity(OfflineMainActivity.class, intent).setup().get();
		assertEquals("天河店", text(checkout, R.id.title_select_physical));
		// The checkout's session ticket is tied to the chosen physical store in the backend.
		assertEquals(physical.get("pigcms_id"), Data.table("offline_ticket").find("ticket", Constant.ticket).get("physical_id"));
	}

	@Test
	public void checkingOutNeedsProducts() throws Exception {
		OfflineMainActivity checkout = openCheckout();
		// With an empty cart both settling and pay-by-scan are refused.
		checkout.findViewById(R.id.btn_jiesuan).performClick();
		assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
		checkout.findViewById(R.id.btn_saoma).performClick();
		assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
		settle();
		// settle lets pending work finish, so no screen was started late either.
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ helpers

	/** The shop tab's 零售收银 with no physical stores logs in to the checkout at once. */
	private OfflineMainActivity openCheckout() throws Exception {
		// Stored in the field so a test can reach the running main screen later.
		main = openMain(merchant, storeId, "茶叶小铺");
		clickShopItem(main.get(), "零售收银");
		Intent intent = waitForStarted(main.get(), OfflineMainActivity.class);
		return Robolectric.buildActivity(OfflineMainActivity.class, intent).setup().get();
	}

	/** Finds the member by phone at the checkout and waits for his details to show. */
	private static void lookUpMember(OfflineMainActivity checkout, String phone) throws Exception {
		type(checkout, R.id.et_member, phone);
		checkout.findViewById(R.id.iv_mermberSearch).performClick();
		// The member panel only shows once the lookup answers.
		waitFor(() -> checkout.findViewById(R.id.ll_memberInfo).getVisibility() == View.VISIBLE);
	}

	/** The scan entry: the scanner hands back the code it read. */
	private static void scanProduct(OfflineMainActivity checkout, String code) throws Exception {
		// The checkout must still be running before the scan entry is tapped.
		waitFor(() -> !checkout.isFinishing());
		checkout.findViewById(R.id.ll_smlr).performClick();
		ShadowActivity.IntentForResult scan = lastScan(checkout);
		// The scanner's result carries the code in the codedContent extra.
		shadowOf(checkout).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
	}

	/** Pays by scan: the order is placed, the buyer's code scanned and the wait dialog shown. */
	private static Dialog payByScan(OfflineMainActivity checkout) throws Exception {
		scanPayCode(checkout, "134567890123456789");
		// Waits until the newest dialog is the pay-wait one, which only appears once the order is
		// placed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_waitpay_statu) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps 扫码: the order is placed and the scanner hands back the buyer's pay code. */
	private static void scanPayCode(OfflineMainActivity checkout, String code) throws Exception {
		checkout.findViewById(R.id.btn_saoma).performClick();
		// Request code 3 is the pay-code scan; product scans use 1.
		scanned(checkout, 3, code);
	}

	/** The newest scanner the checkout opened (after an add it reopens the scanner by itself). */
	private static ShadowActivity.IntentForResult lastScan(Activity checkout) {
		ShadowActivity.IntentForResult scan = null;
		ShadowActivity.IntentForResult next;
		// Drains every intent started for a result and keeps the last one for the scanner, since
		// adding a product reopens it.
		while ((next = shadowOf(checkout).getNextStartedActivityForResult()) != null) {
			if (CaptureActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
				scan = next;
			}
		}
		// The product scanner is always started with request code 1.
		assertEquals(1, scan.requestCode);
		return scan;
	}

	/** The cart line of this product in the sheet. */
	private static View line(ListView lines, String name) {
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			// Builds each line from the adapter, not from shown children, so lines outside the
			// visible area are still found.
			View line = lines.getAdapter().getView(i, null, lines);
			if (name.equals(label(line.findViewById(R.id.tv_name)))) {
				return line;
			}
		}
		// Fails the test when the product is not in the cart.
		throw new AssertionError("no " + name + " in the cart");
	}

	private static ListView waitForSheet(OfflineMainActivity checkout) throws Exception {
		final ListView[] lines = new ListView[1];
		// The cart sheet appears in the checkout's window after a delay; the array lets the lambda
		// keep the view it found.
		waitFor(() -> (lines[0] = (ListView) checkout.getWindow().getDecorView().findViewById(R.id.lv_product)) != null);
		return lines[0];
	}

	private static String orderNo() {
		for (Map<String, Object> order : Data.table("order").rows) {
			// Returns the first order the checkout placed (offline "1"); the tests place at most
			// one.
			if ("1".equals(order.get("offline"))) {
				return order.get("order_no").toString();
			}
		}
		throw new AssertionError("no order placed");
	}

	private static String label(View view) {
		return ((android.widget.TextView) view).getText().toString();
	}

	/** Taps a product row's add button, which asks for its sku in a dialog. */
	private static Dialog skuDialog(RecyclerView products, int row) throws Exception {
		row(products, row).findViewById(R.id.iv_add).performClick();
		// Waits until the newest dialog is the SKU one, identified by its add-to-cart button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_addCart) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(GridView grid, int position) {
		// Builds the cell view and passes the position as both the position and the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static Object value(Object pid, String value) {
		Map<String, Object> row = new LinkedHashMap<>();
		// The id is "v" + pid + value and is also used as vid, so each value is distinct per
		// property.
		row.put("id", "v" + pid + value);
		row.put("vid", row.get("id"));
		row.put("pid", String.valueOf(pid));
		row.put("value", value);
		// Returns the vid from the inserted row, used to build a SKU's props_str.
		return Data.table("property_value").insert(row).get("vid");
	}

	private static Map<String, Object> sku(Object pid, Object vid, String price, String quantity, String code) {
		Map<String, Object> sku = new LinkedHashMap<>();
		// Writes "pid:vid"; callers may pass a vid that already holds more ";pid:vid" pairs.
		sku.put("props_str", pid + ":" + vid);
		sku.put("price", price);
		sku.put("quantity", quantity);
		sku.put("code", code);
		return sku;
	}
}
