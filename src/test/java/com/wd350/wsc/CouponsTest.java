/*
 * Robolectric tests of the marketing tab's coupon and present screens, run against the stub shop
 * backend. setUp resets the backend, logs a merchant in, opens a new store and adds one product,
 * so every test starts with one store that sells one product. The tests tap the real screens. When
 * a child screen finishes, they hand its result back to its parent themselves through giveResult
 * or receiveResult. They then check the latest toast, the rows the screens show and the rows in
 * the backend's coupon and present tables.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.dragUpOneRow;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.nextController;
import static com.wd350.wsc.AppTestSupport.post;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.wd350.wsc.activity.CouponActivity;
import com.wd350.wsc.activity.CouponAddActivity;
import com.wd350.wsc.activity.CouponAddProductActivity;
import com.wd350.wsc.activity.CouponEditActivity;
import com.wd350.wsc.activity.CouponOrderAmountSetActivity;
import com.wd350.wsc.activity.CouponUseSetActivity;
import com.wd350.wsc.activity.PresentActivity;
import com.wd350.wsc.activity.PresentAddActivity;
import com.wd350.wsc.activity.PresentAddProductActivity;
import com.wd350.wsc.activity.PresentEditActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.timeselector.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import shopbackend.Data;
import shopbackend.MarketingApi;
import shopbackend.ProductApi;
import shopbackend.StoreApi;

/** Coupons and presents of the marketing tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * Set in setUp for each test: the id of the new store.
	 */
	private String storeId;
	/**
	 * The only product, 红茶 at 12.00, unless a test adds another; so product pickers start with one
	 * row.
	 */
	private String productId;

	@Before
	public void setUp() throws Exception {
		// The backend is reset first, so the merchant, store and product below are its only data.
		AppTestSupport.startBackend();
		storeId = openStore();
		productId = addProduct(storeId, "红茶", "12.00");
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void addCoupon_withProducts_showsInList() throws Exception {
		Activity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
		list.findViewById(R.id.title_second_right_01).performClick();
		ActivityController<CouponAddActivity> addController = nextController(list, CouponAddActivity.class);
		Activity add = addController.get();
		type(add, R.id.et_couponName, "满百减十");
		type(add, R.id.et_couponFaceprice, "10");
		type(add, R.id.et_couponNum, "50");
		// The start is in the current year and the end one year later, so the coupon is running.
		pickTime(add, R.id.tv_couponStartTime, 0);
		pickTime(add, R.id.tv_couponEndTime, 1);

		add.findViewById(R.id.rl_useSet).performClick();
		// The started intent is peeked before next() takes it, so it can be reused as the request
		// when the result is handed back.
		Intent useSetIntent = shadowOf(add).peekNextStartedActivity();
		Activity useSet = next(add, CouponUseSetActivity.class);
		useSet.findViewById(R.id.rl_limitMoney).performClick();
		Intent amountIntent = shadowOf(useSet).peekNextStartedActivity();
		Activity amount = next(useSet, CouponOrderAmountSetActivity.class);
		type(amount, R.id.et_limitMoney, "100");
		// With an amount typed, back sets the result and finishes;
		// orderAmount_mustBeTypedUnlessUnlimited shows it refuses when the field is empty.
		amount.onBackPressed();
		giveResult(amount, useSet, amountIntent);
		assertEquals("100", text(useSet, R.id.tv_limitMoney));

		useSet.findViewById(R.id.rl_isAllProduct).performClick();
		// The second dialog choice restricts the coupon to chosen products and opens the product
		// picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent productIntent = shadowOf(useSet).peekNextStartedActivity();
		final Activity products = next(useSet, CouponAddProductActivity.class);
		RecyclerView productList = (RecyclerView) products.findViewById(R.id.XRecyclerView_couponProduct);
		waitForRows(productList, 1);
		row(productList, 0).findViewById(R.id.iv_check).performClick();
		products.findViewById(R.id.btn_add).performClick();
		giveResult(products, useSet, productIntent);
		// The label counts the picked products: one row ticked gives "1件".
		assertEquals("1件", text(useSet, R.id.tv_isAllProduct));
		type(useSet, R.id.et_description, "全场可用");
		useSet.findViewById(R.id.tv_save).performClick();
		giveResult(useSet, add, useSetIntent);
		assertEquals("已设置", text(add, R.id.tv_couponUseSet));

		add.findViewById(R.id.tv_save).performClick();
		// Saving waits for the backend's answer on another thread, so the test polls until the
		// screen finishes.
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> coupon = Data.table("coupon").find("name", "满百减十");
		assertEquals("100", coupon.get("limit_money"));
		// The test never opens the limit picker, so "1" is the limit the add screen starts with.
		assertEquals("1", coupon.get("most_have"));
		assertEquals(productId, ((List<?>) coupon.get("product_ids")).get(0));

		// A new list screen loads again from the backend, so the row proves the coupon was stored.
		Activity reopened = Robolectric.buildActivity(CouponActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) reopened.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 1);
		assertEquals("满百减十", text(row(onList, 0), R.id.adapter_coupon_title));
		assertEquals("10元", text(row(onList, 0), R.id.adapter_coupon_price));
		assertEquals("满100可用", text(row(onList, 0), R.id.adapter_coupon_limitMoney));
	}

	@Test
	public void editCoupon_savesAndReadsBack() throws Exception {
		// addCouponByCall sends total_amount 30, which is the "30" checked below.
		addCouponByCall("十元券", "10");
		Activity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 1);
		row(onList, 0).performClick();
		final Activity edit = next(list, CouponEditActivity.class);
		waitFor(() -> "十元券".equals(text(edit, R.id.et_couponName)));
		assertEquals("30", text(edit, R.id.et_couponNum));
		type(edit, R.id.et_couponName, "二十张十元券");
		type(edit, R.id.et_couponNum, "20");
		pickTime(edit, R.id.tv_couponEndTime, 2);
		// The label text is kept to compare with what the reloaded screen shows.
		String end = text(edit, R.id.tv_couponEndTime);
		// One row on from "1张" is "2张"; after reloading, the same limit shows as the bare "2".
		pickTheNextLimit(edit);
		waitFor(() -> "2张".equals(text(edit, R.id.tv_couponLimit)));
		edit.findViewById(R.id.tv_save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// The edit screen is opened straight away, with the stored pigcms_id as its "id" extra, so
		// it reads the saved values afresh.
		Intent again = new Intent().putExtra("id", Data.table("coupon").find("name", "二十张十元券").get("pigcms_id").toString());
		final Activity reread = Robolectric.buildActivity(CouponEditActivity.class, again).setup().get();
		waitFor(() -> "二十张十元券".equals(text(reread, R.id.et_couponName)));
		assertEquals("20", text(reread, R.id.et_couponNum));
		assertEquals("10", text(reread, R.id.et_couponFaceprice));
		assertEquals(end, text(reread, R.id.tv_couponEndTime));
		assertEquals("2", text(reread, R.id.tv_couponLimit));
	}

	@Test
	public void editCoupon_newLimitAndNewProducts_areSaved() throws Exception {
		String green = addProduct(storeId, "绿茶", "8.00");
		Map<String, Object> coupon = Data.table("coupon").get(addCouponByCall("不限券", "10"));
		// Writes straight into the backend row: no per-person limit, restricted to 红茶. The asserts
		// at the end read this same map, so they see the row as the edit call leaves it.
		coupon.put("most_have", "0");
		coupon.put("is_all_product", "1");
		coupon.put("product_ids", new ArrayList<>(Arrays.asList(productId)));
		final Activity edit = Robolectric.buildActivity(CouponEditActivity.class,
				new Intent().putExtra("id", coupon.get("pigcms_id").toString())).setup().get();
		// most_have "0" shows as "不限", and one row on from it is "1张".
		waitFor(() -> "不限".equals(text(edit, R.id.tv_couponLimit)));
		pickTheNextLimit(edit);
		waitFor(() -> "1张".equals(text(edit, R.id.tv_couponLimit)));

		edit.findViewById(R.id.rl_useSet).performClick();
		Intent useSetIntent = shadowOf(edit).peekNextStartedActivity();
		Activity useSet = next(edit, CouponUseSetActivity.class);
		useSet.findViewById(R.id.rl_limitMoney).performClick();
		Intent amountIntent = shadowOf(useSet).peekNextStartedActivity();
		Activity amount = next(useSet, CouponOrderAmountSetActivity.class);
		// The toggle switches to any order amount, so back finishes without a typed amount and
		// returns "0".
		amount.findViewById(R.id.tb_onOrOff).performClick();
		amount.onBackPressed();
		giveResult(amount, useSet, amountIntent);
		useSet.findViewById(R.id.rl_isAllProduct).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent productIntent = shadowOf(useSet).peekNextStartedActivity();
		Activity products = next(useSet, CouponAddProductActivity.class);
		RecyclerView productList = (RecyclerView) products.findViewById(R.id.XRecyclerView_couponProduct);
		waitForRows(productList, 2);
		// Ticking the second row, 绿茶, leaves it as the only product saved; the earlier 红茶 is not
		// kept.
		row(productList, 1).findViewById(R.id.iv_check).performClick();
		products.findViewById(R.id.btn_add).performClick();
		giveResult(products, useSet, productIntent);
		type(useSet, R.id.et_description, "绿茶可用");
		useSet.findViewById(R.id.tv_save).performClick();
		giveResult(useSet, edit, useSetIntent);

		edit.findViewById(R.id.tv_save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", coupon.get("most_have"));
		assertEquals(Arrays.asList(green), coupon.get("product_ids"));
	}

	@Test
	public void couponList_countsTheOnesMembersUsed() throws Exception {
		String coupon = addCouponByCall("十元券", "10");
		MarketingApi.giveCoupon(coupon, "101");
		// Only the second grant is marked used, so the list counts one used coupon.
		MarketingApi.giveCoupon(coupon, "102").put("is_use", "1"); // as paying an order with it does
		Activity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 1);
		assertEquals("1张", text(row(onList, 0), R.id.adapter_coupon_usedNumber));
	}

	@Test
	public void longPressCoupon_disablesThenDeletes() throws Exception {
		addCouponByCall("旧券", "3");
		Activity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.coupon_on_recyclerview);
		final RecyclerView endList = (RecyclerView) list.findViewById(R.id.coupon_end_recyclerview);
		waitForRows(onList, 1);
		row(onList, 0).performLongClick();
		// In the long-press dialog the first choice disables the coupon and moves it to the ended
		// list.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_01).performClick();
		waitForRows(endList, 1);
		assertEquals("已使失效", ShadowToast.getTextOfLatestToast());
		waitFor(() -> onList.getAdapter().getItemCount() == 0);
		assertEquals("旧券", text(row(endList, 0), R.id.adapter_coupon_title));

		row(endList, 0).performLongClick();
		// On an ended coupon the second choice deletes it, after which the backend table is empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		waitFor(() -> endList.getAdapter().getItemCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Data.table("coupon").rows.isEmpty());
	}

	@Test
	public void addPresent_withProduct_showsInList() throws Exception {
		Activity list = Robolectric.buildActivity(PresentActivity.class).setup().get();
		list.findViewById(R.id.title_second_right_01).performClick();
		final Activity add = next(list, PresentAddActivity.class);
		type(add, R.id.et_presentName, "买茶送杯");
		pickTime(add, R.id.rl_presentStartTime, 0);
		pickTime(add, R.id.rl_presentEndTime, 1);
		add.findViewById(R.id.rl_selectProduct).performClick();
		Intent productIntent = shadowOf(add).peekNextStartedActivity();
		Activity products = next(add, PresentAddProductActivity.class);
		RecyclerView productList = (RecyclerView) products.findViewById(R.id.XRecyclerView_presentProduct);
		waitForRows(productList, 1);
		row(productList, 0).findViewById(R.id.iv_check).performClick();
		products.findViewById(R.id.btn_add).performClick();
		giveResult(products, add, productIntent);
		assertEquals("1件", text(add, R.id.tv_selectProduct));
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		Activity reopened = Robolectric.buildActivity(PresentActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) reopened.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 1);
		assertEquals("买茶送杯", text(row(onList, 0), R.id.tv_rewardName));
		// The start is the current time, so the present is shown as running.
		assertEquals("状态:进行中", text(row(onList, 0), R.id.adapter_coupon_statusMsg));
	}

	@Test
	public void editPresent_savesAndReadsBack() throws Exception {
		addPresentByCall("送杯子", productId);
		Activity list = Robolectric.buildActivity(PresentActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 1);
		row(onList, 0).performClick();
		final Activity edit = next(list, PresentEditActivity.class);
		waitFor(() -> "送杯子".equals(text(edit, R.id.et_presentName)));
		assertEquals("1件", text(edit, R.id.tv_selectProduct));
		type(edit, R.id.et_presentName, "送保温杯");
		edit.findViewById(R.id.tv_save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Activity reopened = Robolectric.buildActivity(PresentActivity.class).setup().get();
		RecyclerView again = (RecyclerView) reopened.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(again, 1);
		row(again, 0).performClick();
		final Activity reread = next(reopened, PresentEditActivity.class);
		waitFor(() -> "送保温杯".equals(text(reread, R.id.et_presentName)));
		assertEquals("1件", text(reread, R.id.tv_selectProduct));
	}

	@Test
	public void disablePresent_showsDisabled_andDeletedOneIsGone() throws Exception {
		addPresentByCall("甲赠品", productId);
		addPresentByCall("乙赠品", productId);
		ActivityController<PresentActivity> controller = Robolectric.buildActivity(PresentActivity.class).setup();
		Activity list = controller.get();
		final RecyclerView onList = (RecyclerView) list.findViewById(R.id.coupon_on_recyclerview);
		waitForRows(onList, 2);
		// 新加的排在前面
		assertEquals("乙赠品", text(row(onList, 0), R.id.tv_rewardName));
		// Disabling from the row shows the new state in place; the row stays in the running list
		// until the screen reloads.
		row(onList, 0).findViewById(R.id.tv_shixiao).performClick();
		waitFor(() -> "已使失效".equals(ShadowToast.getTextOfLatestToast()));
		waitForRows(onList, 2);
		assertEquals("状态:已失效", text(row(onList, 0), R.id.adapter_coupon_statusMsg));

		// Resuming reloads both lists: the disabled present moves to the ended list and only 甲赠品
		// stays running.
		controller.pause().resume();
		final RecyclerView endList = (RecyclerView) list.findViewById(R.id.coupon_end_recyclerview);
		waitForRows(endList, 1);
		assertEquals("乙赠品", text(row(endList, 0), R.id.tv_rewardName));
		assertEquals("状态:已失效", text(row(endList, 0), R.id.adapter_coupon_statusMsg));
		waitForRows(onList, 1);
		assertEquals("甲赠品", text(row(onList, 0), R.id.tv_rewardName));
		row(onList, 0).findViewById(R.id.tv_del).performClick();
		waitFor(() -> onList.getAdapter().getItemCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Data.table("present").find("name", "甲赠品"));
	}

	// ------------------------------------------------------------------ refusals and rules

	@Test
	public void addCoupon_refusesEmptyFieldsInOrder() throws Exception {
		Activity add = Robolectric.buildActivity(CouponAddActivity.class).setup().get();
		// Each save tap reports the first empty field, in the order name, face value, total,
		// start, end, use settings; filling one field moves on to the next message.
		assertSaveToast(add, "请输入优惠券名称");
		type(add, R.id.et_couponName, "券");
		assertSaveToast(add, "请输入面值");
		type(add, R.id.et_couponFaceprice, "5");
		assertSaveToast(add, "请输入发放总量");
		type(add, R.id.et_couponNum, "9");
		assertSaveToast(add, "请选择生效时间");
		pickTime(add, R.id.tv_couponStartTime, 0);
		assertSaveToast(add, "请选择过期时间");
		pickTime(add, R.id.tv_couponEndTime, 1);
		assertSaveToast(add, "请设置使用设置");
		// Lets any stray request arrive before checking that nothing was stored.
		AppTestSupport.settle();
		assertTrue(Data.table("coupon").rows.isEmpty());
	}

	@Test
	public void addCoupon_endBeforeStart_isRefusedByServer() throws Exception {
		final Activity add = Robolectric.buildActivity(CouponAddActivity.class).setup().get();
		type(add, R.id.et_couponName, "倒过来的券");
		type(add, R.id.et_couponFaceprice, "5");
		type(add, R.id.et_couponNum, "9");
		// A start a year ahead with an end now gets past the screen's own checks and is refused by
		// the server.
		pickTime(add, R.id.tv_couponStartTime, 1);
		pickTime(add, R.id.tv_couponEndTime, 0);
		// 使用设置页交回的结果
		Intent useSet = new Intent().putExtra("limitMoney", "0").putExtra("isOriginalPrice", "0")
				.putExtra("isAllProduct", "0").putExtra("description", "说明");
		add.findViewById(R.id.rl_useSet).performClick();
		// The use-settings result is handed back directly without opening that screen;
		// getNextStartedActivity takes its started intent.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, useSet);
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "过期时间须晚于生效时间".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertTrue(Data.table("coupon").rows.isEmpty());
	}

	@Test
	public void orderAmount_mustBeTypedUnlessUnlimited() throws Exception {
		Activity amount = Robolectric.buildActivity(CouponOrderAmountSetActivity.class).setup().get();
		// With the amount field empty, back shows a toast and the screen stays open.
		amount.onBackPressed();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertFalse(amount.isFinishing());
		amount.findViewById(R.id.tb_onOrOff).performClick();
		assertEquals(View.GONE, amount.findViewById(R.id.rl_money).getVisibility());
		amount.onBackPressed();
		assertTrue(amount.isFinishing());
		assertEquals("0", shadowOf(amount).getResultIntent().getStringExtra("limitMoney"));

		Activity useSet = Robolectric.buildActivity(CouponUseSetActivity.class).setup().get();
		useSet.findViewById(R.id.tv_save).performClick();
		assertEquals("请设置订单金额", ShadowToast.getTextOfLatestToast());
		useSet.findViewById(R.id.rl_limitMoney).performClick();
		// The amount screen's "0" result is reused as the answer to the use-settings screen's
		// request.
		shadowOf(useSet).receiveResult(shadowOf(useSet).getNextStartedActivity(), Activity.RESULT_OK,
				shadowOf(amount).getResultIntent());
		assertEquals("不限金额", text(useSet, R.id.tv_limitMoney));
		useSet.findViewById(R.id.tv_save).performClick();
		// With the amount set, the description is the next required field.
		assertEquals("请输入使用说明", ShadowToast.getTextOfLatestToast());
		assertFalse(useSet.isFinishing());
	}

	@Test
	public void addPresent_refusesEmptyFieldsInOrder() throws Exception {
		Activity add = Robolectric.buildActivity(PresentAddActivity.class).setup().get();
		assertSaveToast(add, "请输入赠品名称");
		type(add, R.id.et_presentName, "赠品");
		assertSaveToast(add, "请选择开始时间");
		pickTime(add, R.id.rl_presentStartTime, 0);
		assertSaveToast(add, "请选择结束时间");
		pickTime(add, R.id.rl_presentEndTime, 1);
		assertSaveToast(add, "请选择商品");
	}

	// ------------------------------------------------------------------ helpers (RewardsTest uses them too)

	/** Logs a merchant in, gives him a store and opens it as the store list does (STORE_MESSAGE). */
	static String openStore() throws Exception {
		// The backend is reset before each test, so the fixed phone number can be used every time.
		Map<String, Object> user = AppTestSupport.login("13900000001", "123456", "0");
		String storeId = StoreApi.addStore(user.get("uid"), "小茶馆").get("store_id").toString();
		AppTestSupport.openStore(storeId);
		return storeId;
	}

	/** A product on sale in the store, added as the backend's admin would. */
	static String addProduct(String storeId, String name, String price) {
		return ProductApi.addProduct(storeId, name, price, "100", "1").get("product_id").toString();
	}

	/** Adds a coupon running from now for a year through the call CouponAddActivity makes. */
	static String addCouponByCall(String name, String faceMoney) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "add");
		params.addBodyParameter("name", name);
		params.addBodyParameter("start_time", timeText(0));
		params.addBodyParameter("end_time", timeText(1));
		params.addBodyParameter("face_money", faceMoney);
		params.addBodyParameter("limit_money", "0");
		// The limit is sent in its label form, "1张".
		params.addBodyParameter("most_have", "1张");
		params.addBodyParameter("total_amount", "30");
		params.addBodyParameter("is_original_price", "0");
		params.addBodyParameter("description", "说明");
		params.addBodyParameter("coupon_type", "1");
		params.addBodyParameter("is_all_product", "0");
		// Success is checked by finding err_code 0 in the raw JSON text.
		assertTrue(post(RequestUrlConsts.COUPON, params).contains("\"err_code\":0"));
		// The id is looked up by name, so coupon names must be unique within a test.
		return Data.table("coupon").find("name", name).get("pigcms_id").toString();
	}

	/** Adds a present running from now for a year through the call PresentAddActivity makes. */
	static String addPresentByCall(String name, String productId) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "add");
		params.addBodyParameter("name", name);
		params.addBodyParameter("start_time", timeText(0));
		params.addBodyParameter("end_time", timeText(1));
		params.addBodyParameter("product_id", productId);
		assertTrue(post(RequestUrlConsts.PRESENT, params).contains("\"err_code\":0"));
		return Data.table("present").find("name", name).get("pigcms_id").toString();
	}

	/** "yyyy-MM-dd HH:mm" of now plus some years, as the time labels read. */
	static String timeText(int yearsAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, yearsAhead);
		// The format goes down to minutes; yearsAhead 1 gives the same date and time one year
		// later.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
	}

	/** Hands the finished child's result to the screen that started it with this intent. */
	static void giveResult(Activity child, Activity parent, Intent started) {
		// The child must already have finished, with its result set, before its result is handed
		// on.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Moves the per-person limit picker one row on and confirms it. */
	private static void pickTheNextLimit(Activity edit) throws Exception {
		edit.findViewById(R.id.tv_couponLimit).performClick();
		AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
		// One row up moves the limit one step, for example "不限" to "1张" or "1张" to "2张".
		dragUpOneRow(limit.findViewById(R.id.pickerView));
		limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Opens the date/time wheel dialog from this view and confirms it, the year wheel moved some years ahead. */
	static void pickTime(Activity activity, int viewId, int yearsAhead) {
		activity.findViewById(viewId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) dialog.findViewById(R.id.select_date_wheel_year_wheel);
		// Only the year wheel moves, by index; the other wheels keep whatever the dialog opened
		// with.
		year.setCurrentItem(year.getCurrentItem() + yearsAhead);
		dialog.findViewById(R.id.select_date_sure).performClick();
	}

	static void assertSaveToast(Activity activity, String toast) {
		activity.findViewById(R.id.tv_save).performClick();
		// Taps save once and compares only the latest toast shown.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
