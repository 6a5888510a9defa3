/*
 * Runs the checkout screens in a narrow 320dp-wide, 640dp-tall configuration and checks that
 * layouts hold: product names get width in the picker, the scan-pay wait dialog shows its text
 * with no result icon and is wide enough, and a cash sale ends on the success screen. setUp makes
 * a store with one barcoded product and walks from the main screen's shop grid into the checkout,
 * which each test then drives.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.clickShopItem;
import static com.wd350.wsc.AppTestSupport.frame;
import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.scanned;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.activity.offline.OfflineResultActivity;
import com.wd350.wsc.activity.offline.ProductCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import shopbackend.ProductApi;
import shopbackend.StoreApi;

/** What the checkout's screens show on a 320dp-wide phone: the product picker, the scan-pay wait and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class PointOfSaleScreensTest {

	/**
	 * The checkout built in setUp from the intent the main screen started.
	 */
	private OfflineMainActivity checkout;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		Map<String, Object> merchant = AppTestSupport.login("13800000001", "123456", "0");
		String storeId = StoreApi.addStore(merchant.get("uid"), "茶叶小铺").get("store_id").toString();
		// The code column lets a scan of this barcode find the product.
		ProductApi.addProduct(storeId, "绿茶", "12.50", "3", "1").put("code", "6901234567890");
		MainActivity main = openMain(merchant, storeId, "茶叶小铺").get();
		clickShopItem(main, "零售收银");
		// Building from the intent the main screen started gives the checkout the same extras it
		// would get on a device.
		checkout = Robolectric.buildActivity(OfflineMainActivity.class, waitForStarted(main, OfflineMainActivity.class)).setup().get();
	}

	@Test
	public void thePickerLeavesRoomForEachProductsName() throws Exception {
		// Opens the product picker for a result; its intent is read back to build it.
		checkout.findViewById(R.id.ll_sgsx).performClick();
		ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class,
				shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
		RecyclerView products = (RecyclerView) category.findViewById(R.id.rv_product);
		waitFor(() -> products.getAdapter().getItemCount() == 1);
		// Lays the list out so the name view's width is measured.
		frame();
		assertTrue(row(products, 0).findViewById(R.id.tv_name).getWidth() > 0);
	}

	@Test
	public void theScanPayWaitShowsItsWordsAndNoResultIconYet() throws Exception {
		addTea();
		checkout.findViewById(R.id.btn_saoma).performClick();
		// Fed back as the result of the scanner started with request code 3; the product scan in
		// addTea uses 1.
		scanned(checkout, 3, "134567890123456789"); // the buyer's pay code
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_waitpay_statu) != null);
		Dialog waiting = ShadowDialog.getLatestDialog();
		frame();
		assertEquals("正在等待用户付款..", text(waiting, R.id.tv_waitpay_statu));
		assertNotEquals(View.VISIBLE, waiting.findViewById(R.id.img_paywait_right).getVisibility());
		assertNotEquals(View.VISIBLE, waiting.findViewById(R.id.img_paywait_error).getVisibility());
		// The dialog must stay usable on a 320dp screen, not shrink below 280 pixels.
		assertTrue(waiting.getWindow().getDecorView().getWidth() >= 280);
	}

	@Test
	public void aCashSaleEndsOnTheSuccessResultWithoutTheNoProductsLine() throws Exception {
		addTea();
		checkout.findViewById(R.id.btn_jiesuan).performClick();
		// With no member and no payment chosen, settling pays in cash and goes straight to the
		// result screen.
		OfflineResultActivity result = Robolectric.buildActivity(OfflineResultActivity.class, waitForStarted(checkout, OfflineResultActivity.class)).setup().get();
		waitFor(() -> ((RecyclerView) result.findViewById(R.id.rv_product)).getAdapter() != null);
		assertEquals("收款成功", text(result, R.id.tv_result));
		assertNotNull(((ImageView) result.findViewById(R.id.iv_result)).getDrawable());
		// The row for a result with no products is hidden after a sale.
		assertEquals(View.GONE, result.findViewById(R.id.rl_noResult).getVisibility());
	}

	/** Scans the tea's barcode into the cart. */
	private void addTea() throws Exception {
		checkout.findViewById(R.id.ll_smlr).performClick();
		scanned(checkout, 1, "6901234567890");
		// The scan is handled asynchronously, so the total is awaited.
		waitFor(() -> "¥12.50".equals(text(checkout, R.id.tv_totalMoney)));
	}
}
