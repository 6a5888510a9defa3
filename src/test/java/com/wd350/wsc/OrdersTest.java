/*
 * Exercises a store's order screens against the in-process backend. Orders are seeded through
 * OrderApi with a status code. The list, detail, send-goods, return, right and logistics
 * activities are built from real or captured intents, and their actions are checked by toasts and
 * by the maps OrderApi returned. Those maps are read again after each action, so a changed
 * "status" or "total" shows the request reached the backend. Helpers open a detail, the send page
 * or a return page and wait for the loaded order number, since the screens fill asynchronously.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.clickShopItem;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wd350.wsc.activity.LogisticsActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.OrderDetailActivity;
import com.wd350.wsc.activity.OrderDetailSendGoodsActivity;
import com.wd350.wsc.activity.OrderManageActivity;
import com.wd350.wsc.activity.ReturnDetailActivity;
import com.wd350.wsc.activity.RightDetailActivity;
import com.wd350.wsc.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import shopbackend.Data;
import shopbackend.OrderApi;
import shopbackend.StoreApi;

/**
 * The orders of a store: the list by status, the detail and its actions, sending goods (typed and scanned),
 * returns and rights, and the store's logistics settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * The merchant's login record; its "uid" owns the store created in setUp.
	 */
	private Map<String, Object> merchant;
	/**
	 * Id of the store created fresh for every test.
	 */
	private String storeId;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		// The third argument "0" makes this a merchant account, as the login tests show by routing
		// such an account to the store list.
		merchant = AppTestSupport.login("13800000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "老王的店").get("store_id").toString();
		// Selects the store in the app, so order screens built without a store extra load this
		// store's orders.
		openStore(storeId);
	}

	@Test
	public void shopTabOpensTheListOfEachStatus() throws Exception {
		// Statuses seeded here: "1" appears on the first tab, "2" on the second, and "5" only
		// through the more-status picker, as 已关闭.
		Map<String, Object> unpaid = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		Map<String, Object> toSend = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		Map<String, Object> closed = OrderApi.addOrder(storeId, "5", "王五", "13900000003", "梨", "4.00", 1);

		// the shop tab counts the week's orders and its order entry opens the order list
		MainActivity main = openMain(merchant, storeId, "老王的店").get();
		// All three seeded orders count toward the week's total, whatever their status.
		assertEquals("3", text(main, R.id.tv_shopSevendayOrder));
		clickShopItem(main, "订单管理");
		OrderManageActivity list = next(main, OrderManageActivity.class);
		View row = waitForRow(list, R.id.order_tab01_recyclerview, unpaid);
		// The total is 5.00 × 2 = 10.00, with no postage.
		assertEquals("合计：￥10.00（免运费）", text(row, R.id.tv_totalPrice));
		// The status 2 order must not appear on the first tab.
		assertEquals(null, orderRow(list, R.id.order_tab01_recyclerview, toSend));

		list.findViewById(R.id.tv_orderTab02).performClick();
		waitForRow(list, R.id.order_tab02_recyclerview, toSend);
		assertEquals(null, orderRow(list, R.id.order_tab02_recyclerview, unpaid));

		list.findViewById(R.id.ll_orderMoreStatus).performClick();
		// pick matches the dialog's item text, so the label must equal an adapter item exactly.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list), "已关闭");
		assertEquals("已关闭", text(waitForRow(list, R.id.order_more_recyclerview, closed), R.id.tv_status));
	}

	@Test
	public void searchFindsOneOrderByTheBuyer() throws Exception {
		Map<String, Object> zhang = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		Map<String, Object> li = OrderApi.addOrder(storeId, "1", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
		waitForRow(list, R.id.order_tab01_recyclerview, li);

		// The search field is switched to 收货人 before typing, and the search runs on the keyboard's
		// search action.
		list.findViewById(R.id.ll_select).performClick();
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list), "收货人");
		assertEquals("收货人", text(list, R.id.tv_selectTxt));
		EditText search = (EditText) list.findViewById(R.id.et_search);
		search.setText("张三");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waiting first for the other buyer's row to vanish ensures that the match found next
		// comes from the filtered list.
		waitFor(() -> orderRow(list, R.id.order_tab01_recyclerview, li) == null);
		waitForRow(list, R.id.order_tab01_recyclerview, zhang);
	}

	@Test
	public void searchAlsoFiltersATabLoadedBefore() throws Exception {
		Map<String, Object> zhang = OrderApi.addOrder(storeId, "2", "张三", "13900000001", "苹果", "5.00", 2);
		Map<String, Object> li = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
		list.findViewById(R.id.tv_orderTab02).performClick();
		waitForRow(list, R.id.order_tab02_recyclerview, li);
		list.findViewById(R.id.tv_orderTab01).performClick();
		settle();

		list.findViewById(R.id.ll_select).performClick();
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list), "收货人");
		EditText search = (EditText) list.findViewById(R.id.et_search);
		search.setText("张三");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		list.findViewById(R.id.tv_orderTab02).performClick();
		waitFor(() -> orderRow(list, R.id.order_tab02_recyclerview, li) == null);
		waitForRow(list, R.id.order_tab02_recyclerview, zhang);
	}

	@Test
	public void aRowOpensItsDetail() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();

		waitForRow(list, R.id.order_tab01_recyclerview, order).performClick();
		OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		// The detail loads after opening, so the order number is polled before other fields are
		// read.
		waitFor(() -> order.get("order_no").equals(text(detail, R.id.tv_orderNo)));
		assertEquals("待付款", text(detail, R.id.tv_status));
		assertEquals("张三", text(detail, R.id.tv_addressUser));
		// The amount due is 5.00 × 2 = 10.00.
		assertEquals("应收款：￥10.00", text(detail, R.id.tv_total));
	}

	@Test
	public void changedPriceIsReadBack() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();

		waitForRow(list, R.id.order_tab01_recyclerview, order).findViewById(R.id.ll_changePrice).performClick();
		// The price dialog appears after a load, so the test waits until the latest dialog is the
		// one holding et_floatAmount.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_floatAmount) != null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("10.00元", ((TextView) dialog.findViewById(R.id.tv_oldPrice)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_floatAmount)).setText("-2");
		((EditText) dialog.findViewById(R.id.et_postage)).setText("1");
		dialog.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "改价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new amount due is 10.00 + (−2) + 1 postage = 9.00, read from a freshly opened
		// detail.
		assertEquals("应收款：￥9.00", text(detail(order), R.id.tv_total));
	}

	@Test
	public void priceThatIsNotANumberIsRefused() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();

		waitForRow(list, R.id.order_tab01_recyclerview, order).findViewById(R.id.ll_changePrice).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_floatAmount) != null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_floatAmount)).setText("少两块");
		dialog.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
		// A non-number is refused, and the order's total stays at its original 10.00.
		assertEquals("10.00", order.get("total"));
	}

	@Test
	public void remarkIsSavedFromTheList() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
		// Status 2 orders sit on the second tab, so that tab is selected before waiting for the
		// row.
		list.findViewById(R.id.tv_orderTab02).performClick();

		waitForRow(list, R.id.order_tab02_recyclerview, order).findViewById(R.id.ll_remark).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_remark)).setText("周末送货");
		dialog.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "备注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The remark is read back from a new detail screen, proving it was stored.
		assertEquals("周末送货", text(detail(order), R.id.tv_bak));
	}

	@Test
	public void unpaidOrderIsClosedFromTheList() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		OrderManageActivity list = Robolectric.buildActivity(OrderManageActivity.class).setup().get();

		waitForRow(list, R.id.order_tab01_recyclerview, order).findViewById(R.id.ll_close).performClick();
		waitFor(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()));
		// Closing sets the order's status to "5", the code the more-status picker shows as 已关闭.
		assertEquals("5", order.get("status"));
	}

	@Test
	public void closingFromTheDetailMovesTheOrderToClosed() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "1", "张三", "13900000001", "苹果", "5.00", 2);
		OrderDetailActivity detail = detail(order);

		detail.findViewById(R.id.tv_cancel).performClick();
		waitFor(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", order.get("status"));
		// Reopening the detail shows the new status text.
		assertEquals("已关闭", text(detail(order), R.id.tv_status));
	}

	@Test
	public void sendingGoodsWithATypedExpressNumber() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderDetailActivity detail = detail(order);
		detail.findViewById(R.id.tv_send).performClick();
		OrderDetailSendGoodsActivity send = next(detail, OrderDetailSendGoodsActivity.class);
		waitFor(() -> "李四".equals(text(send, R.id.tv_addressUser)));
		// One product line was seeded, so the send page lists one row.
		assertEquals(1, ((ListView) send.findViewById(R.id.list_orderProduct)).getAdapter().getCount());

		((EditText) send.findViewById(R.id.et_expressNo)).setText("SF1234567890");
		send.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()));
		// Sending moves the order from status "2" to "3".
		assertEquals("3", order.get("status"));

		// the sent order's detail shows its express company and number
		OrderDetailActivity sent = detail(order);
		assertEquals("已发货", text(sent, R.id.tv_status));
		ListView packages = (ListView) sent.findViewById(R.id.list_orderLogistic);
		// The package row is built from the adapter. Only the number was typed, yet the row shows
		// a company as well as the number.
		View pack = packages.getAdapter().getView(0, null, packages);
		assertEquals("快递公司：顺丰速运", text(pack, R.id.tv_expressName));
		assertEquals("快递单号：SF1234567890", text(pack, R.id.tv_expressNo));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sendingGoodsWithAScannedExpressNumber() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderDetailSendGoodsActivity send = sendPage(order);

		send.findViewById(R.id.tv_scanCode).performClick();
		Intent scan = shadowOf(send).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// the camera stand-in is handed a picture of the waybill's code
		Intent picture = new Intent(scan).setData(Uri.fromFile(qrCode("YT9876543210")));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, picture).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The scanner finishes with RESULT_OK during setup. Its result intent is passed to the
		// send page by hand because the two activities were built separately.
		shadowOf(send).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("YT9876543210", ((EditText) send.findViewById(R.id.et_expressNo)).getText().toString());

		send.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "3".equals(order.get("status")));
		// The backend stores the scanned number on the order's first package.
		assertEquals("YT9876543210", ((Map<?, ?>) ((List<?>) order.get("packages")).get(0)).get("express_no"));
	}

	@Test
	public void sendingGoodsWithoutAnExpressNumberIsRefused() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderDetailSendGoodsActivity send = sendPage(order);

		send.findViewById(R.id.tv_confirm).performClick();
		// The toast is read straight after the click; settle then lets pending work run, and the
		// status must stay "2".
		assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("2", order.get("status"));
	}

	@Test
	public void selfFetchOrderIsMarkedFetched() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		// The shipping method is set on the backend map before the detail opens, so the detail
		// hides tv_send and offers self-fetch. Fetching moves status "2" to "4".
		order.put("shipping_method", "selffetch");
		OrderDetailActivity detail = detail(order);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_send).getVisibility());

		detail.findViewById(R.id.tv_selffetch).performClick();
		waitFor(() -> "已确认自提".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", order.get("status"));
	}

	@Test
	public void sentOrderIsCompleted() throws Exception {
		// A status "3" order can be completed, which moves it to "4".
		Map<String, Object> order = OrderApi.addOrder(storeId, "3", "李四", "13900000002", "香蕉", "3.00", 1);
		OrderDetailActivity detail = detail(order);

		detail.findViewById(R.id.tv_complete).performClick();
		waitFor(() -> "交易完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", order.get("status"));
	}

	@Test
	public void cashOnDeliveryOrderIsConfirmedPaid() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "3", "李四", "13900000002", "香蕉", "3.00", 1);
		// codpay shows as 货到付款, and confirming payment also ends at status "4".
		order.put("payment_method", "codpay");
		OrderDetailActivity detail = detail(order);
		assertEquals("货到付款", text(detail, R.id.tv_payment));

		detail.findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "已确认收款".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", order.get("status"));
	}

	@Test
	public void returnIsAgreedFromTheProductRow() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		// Agreeing with money 3 and postage 0 sets the return's status to "3", stores 3 as
		// product_money, and moves the order to "5".
		Map<String, Object> ret = OrderApi.addReturn(order, "退货退款", "香蕉坏了");
		OrderDetailActivity detail = detail(order);
		ListView products = (ListView) detail.findViewById(R.id.list_orderProduct);
		// The product row is built from the adapter to reach its return link.
		View product = products.getAdapter().getView(0, null, products);

		product.findViewById(R.id.tv_orderProductReturn).performClick();
		ReturnDetailActivity page = next(detail, ReturnDetailActivity.class);
		waitFor(() -> ret.get("return_no").equals(text(page, R.id.tv_returnOrderNo)));
		assertEquals(order.get("order_no"), text(page, R.id.tv_orderNo));
		assertEquals("香蕉坏了", text(page, R.id.tv_returnReson));

		// tv_agree is chosen first, then the form's fields are filled before tv_commit.
		page.findViewById(R.id.tv_agree).performClick();
		((EditText) page.findViewById(R.id.et_money)).setText("3");
		((EditText) page.findViewById(R.id.et_postage)).setText("0");
		page.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> "已同意退货".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", ret.get("status"));
		assertEquals("3", ret.get("product_money"));
		assertEquals("5", order.get("status"));
	}

	@Test
	public void refusingAReturnNeedsAReason() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "李四", "13900000002", "香蕉", "3.00", 1);
		Map<String, Object> ret = OrderApi.addReturn(order, "退货退款", "香蕉坏了");
		ReturnDetailActivity page = returnPage(order, ret);

		page.findViewById(R.id.tv_refuse).performClick();
		page.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		settle();
		// Without a reason the return stays in status "1".
		assertEquals("1", ret.get("status"));
	}

	@Test
	public void rightIsShownFromTheProductRow() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "4", "李四", "13900000002", "香蕉", "3.00", 1);
		// The right's type, content and platform reply are all read back on the right detail page.
		OrderApi.addRight(order, "商品质量问题", "和图片不一样", "已退款给买家");
		OrderDetailActivity detail = detail(order);
		ListView products = (ListView) detail.findViewById(R.id.list_orderProduct);
		View product = products.getAdapter().getView(0, null, products);

		product.findViewById(R.id.tv_orderProductRights).performClick();
		RightDetailActivity page = next(detail, RightDetailActivity.class);
		waitFor(() -> "和图片不一样".equals(text(page, R.id.tv_content)));
		assertEquals("商品质量问题", text(page, R.id.tv_rightType));
		assertEquals("已退款给买家", text(page, R.id.tv_platformContent));
	}

	@Test
	public void logisticsSettingsAreListedAndSwitched() throws Exception {
		LogisticsActivity page = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
		RecyclerView list = (RecyclerView) page.findViewById(R.id.XRecyclerView_logistics);
		// The list arrives asynchronously. The store has three logistics rows in the backend, one
		// of them self-fetch.
		waitFor(() -> logisticsRow(list, "上门自提") != null);
		View selffetch = logisticsRow(list, "上门自提");
		assertEquals(3, Data.table("logistics").where("store_id", storeId).size());

		// Tapping the row switches self-fetch on, setting its backend status to "1".
		selffetch.performClick();
		waitFor(() -> "上门自提已开启".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Data.table("logistics").find("type", "selffetch").get("status"));
	}

	// ---- helpers ----

	private OrderDetailActivity detail(Map<String, Object> order) throws Exception {
		// Opens the detail straight from order_id, then waits until the loaded order number shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		intent.putExtra("order_id", order.get("order_id").toString());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor(() -> order.get("order_no").equals(text(detail, R.id.tv_orderNo)));
		return detail;
	}

	private OrderDetailSendGoodsActivity sendPage(Map<String, Object> order) throws Exception {
		OrderDetailActivity detail = detail(order);
		detail.findViewById(R.id.tv_send).performClick();
		OrderDetailSendGoodsActivity send = next(detail, OrderDetailSendGoodsActivity.class);
		// The receiver's name from the order map appearing signals that the send page has loaded.
		waitFor(() -> order.get("address_user").equals(text(send, R.id.tv_addressUser)));
		return send;
	}

	private ReturnDetailActivity returnPage(Map<String, Object> order, Map<String, Object> ret) throws Exception {
		// The return page needs both the order number and the return's pigcms_id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailActivity.class);
		intent.putExtra("order_no", order.get("order_no").toString());
		intent.putExtra("pigcms_id", ret.get("pigcms_id").toString());
		ReturnDetailActivity page = Robolectric.buildActivity(ReturnDetailActivity.class, intent).setup().get();
		waitFor(() -> ret.get("return_no").equals(text(page, R.id.tv_returnOrderNo)));
		return page;
	}

	/** A PNG of a QR code, as the camera would see it. */
	private static File qrCode(String content) throws Exception {
		// The 200×200 matrix is copied pixel by pixel, black for set modules and white otherwise,
		// then saved as a lossless PNG. The fixed file name means each call overwrites the last
		// picture.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waybill.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static View logisticsRow(RecyclerView list, String name) {
		// Only attached child views are scanned, so a row scrolled out of view is not found;
		// returns null when no tv_name matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			View label = list.getChildAt(i).findViewById(R.id.tv_name);
			if (label instanceof TextView && name.equals(((TextView) label).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void pick(ListView choices, String label) {
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (label.equals(choices.getAdapter().getItem(i))) {
				// The clicked view is passed as null; only the position identifies the choice.
				choices.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + label + " to pick");
	}

	/** The row of the order in the list (a RecyclerView of the order screen), or null. */
	private static View orderRow(Activity activity, int listId, Map<String, Object> order) {
		// Matches each attached row's tv_orderId against the order's order_no. A null result is
		// how tests check that an order is absent from a tab.
		RecyclerView list = (RecyclerView) activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View id = list.getChildAt(i).findViewById(R.id.tv_orderId);
			if (id instanceof TextView && order.get("order_no").equals(((TextView) id).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static View waitForRow(Activity activity, int listId, Map<String, Object> order) throws Exception {
		waitFor(() -> orderRow(activity, listId, order) != null);
		// Looks the row up again after the wait, since waitFor only reports that it appeared.
		return orderRow(activity, listId, order);
	}
}
