/*
 * Drives the product management screen and the product group screen through Robolectric against a
 * backend started before each test. Data is seeded with ProductApi calls, and each test then
 * checks what the RecyclerViews show and what the product table holds. setUp logs a merchant in,
 * creates a store, and puts its id both in storeId and in Constant.store_id, so every seeded
 * product belongs to that store. Rows seeded under store "999" belong to another store and are
 * expected to stay out of the counts. Each test opens the screen with open() and waits on adapter
 * counts before reading any row. Confirmation dialogs are answered with confirm(), which checks
 * the dialog's question before pressing its sure button.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.frame;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wd350.wsc.activity.ProductGroupActivity;
import com.wd350.wsc.activity.ProductManageActivity;
import com.wd350.wsc.constants.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

import shopbackend.Data;
import shopbackend.ProductApi;
import shopbackend.ShopBackend;
import shopbackend.StoreApi;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * Id of the store created in setUp. It is passed to open() as the store_id extra and used as
	 * the owner of every product and group the tests seed.
	 */
	private String storeId;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		Map<String, Object> merchant = AppTestSupport.login("13800000008", "123456", "0");
		// The store is added for the logged-in merchant's uid, and the returned store_id is turned
		// into a string for both the intent extra and Constant.store_id.
		storeId = StoreApi.addStore(merchant.get("uid"), "茶叶小铺").get("store_id").toString();
		// Assigned in setUp, so it is already set before any activity in a test is built.
		Constant.store_id = storeId;
	}

	@Test
	public void showsTheProductsOfEachList() throws Exception {
		// The trailing arguments are price, stock and status. The expected lists show where each
		// product lands: stock above 0 with status "1" goes to selling, stock 0 with status "1"
		// goes to sold out, and status "0" goes to the storehouse.
		ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");
		ProductApi.addProduct(storeId, "红茶", "45.00", "3", "1");
		ProductApi.addProduct(storeId, "白茶", "80.00", "0", "1");
		ProductApi.addProduct(storeId, "普洱", "120.00", "5", "0");
		// This product belongs to store 999, so the selling count of 2 below only holds if the
		// screen keeps to its own store.
		ProductApi.addProduct("999", "别家的茶", "1.00", "5", "1");

		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		RecyclerView soldout = list(screen, R.id.product_soldout_recyclerview);
		RecyclerView storehouse = list(screen, R.id.product_storehouse_recyclerview);
		// From the seeded data the expected counts are 2, 1 and 1; no row is read until all three
		// match.
		waitFor(() -> selling.getAdapter().getItemCount() == 2 && soldout.getAdapter().getItemCount() == 1
				&& storehouse.getAdapter().getItemCount() == 1);
		frame();
		assertEquals("绿茶", text(row(selling, 0), R.id.tv_productName));
		// The price is shown with a ￥ sign before the stored text, and the stock with the 库存：
		// label before the number.
		assertEquals("￥30.00", text(row(selling, 0), R.id.tv_productPrice));
		assertEquals("库存：12", text(row(selling, 0), R.id.tv_productStorehouse));
		assertEquals("红茶", text(row(selling, 1), R.id.tv_productName));
		assertEquals("白茶", text(row(soldout, 0), R.id.tv_productName));
		// The storehouse row is read only after switching to its tab and drawing a frame.
		screen.findViewById(R.id.product_manager_storehouse).performClick();
		frame();
		assertEquals("普洱", text(row(storehouse, 0), R.id.tv_productName));
	}

	@Test
	public void takesAProductOffSaleFindsItInTheStorehouseAndPutsItBack() throws Exception {
		ProductApi.addProduct(storeId, "红茶", "45.00", "3", "1");
		Map<String, Object> tea = ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");

		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		RecyclerView storehouse = list(screen, R.id.product_storehouse_recyclerview);
		waitFor(() -> selling.getAdapter().getItemCount() == 2);
		frame();
		View row = row(selling, 1); // 仓库还是空的，第二行也能移过去
		// The row's more menu is opened first, and the off-sale button is then looked up inside
		// the same row view.
		row.findViewById(R.id.adapter_product_manager_more).performClick();
		row.findViewById(R.id.list_item_black_more_selling_down).performClick();
		confirm("您确定要下架该商品吗？");
		waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
		// The status is read from the map that addProduct returned, and it is expected to be "0"
		// once the off-sale toast has appeared.
		assertEquals("0", tea.get("status"));
		assertEquals(1, selling.getAdapter().getItemCount());

		// Switches to the storehouse tab before reading row 0 of the storehouse list.
		screen.findViewById(R.id.product_manager_storehouse).performClick();
		frame();
		View stored = row(storehouse, 0);
		assertEquals("绿茶", text(stored, R.id.tv_productName));
		stored.findViewById(R.id.adapter_product_manager_more).performClick();
		stored.findViewById(R.id.list_item_black_more_storehouse_up).performClick();
		confirm("您确定要上架该商品吗？");
		waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
		// Putting the product back on sale sets its status to "1" again.
		assertEquals("1", tea.get("status"));

		screen.findViewById(R.id.product_manager_selling).performClick();
		frame();
		assertEquals(2, selling.getAdapter().getItemCount());
		// 绿茶 was seeded after 红茶, yet it is expected first, so the product that was put back sits
		// at the top of the selling list.
		assertEquals("绿茶", text(row(selling, 0), R.id.tv_productName));
	}

	@Test
	public void takingTwoRowsOffSaleBeforeTheFirstReplyMovesThoseTwo() throws Exception {
		// Only this map is kept, because the loop below polls its status to learn when the first
		// off-sale has reached the backend.
		Map<String, Object> green = ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");
		ProductApi.addProduct(storeId, "红茶", "45.00", "3", "1");
		ProductApi.addProduct(storeId, "白茶", "80.00", "6", "1");

		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		waitFor(() -> selling.getAdapter().getItemCount() == 3);
		frame();
		// Both row views are taken before any click, so second still refers to 红茶's row after the
		// first removal, even before the list is redrawn.
		View first = row(selling, 0);
		View second = row(selling, 1);
		first.findViewById(R.id.adapter_product_manager_more).performClick();
		first.findViewById(R.id.list_item_black_more_selling_down).performClick();
		confirm("您确定要下架该商品吗？");
		// Polls up to 250 times at 20 ms each, about 5 seconds, and stops as soon as green's
		// status reads "0".
		for (int i = 0; i < 250 && !"0".equals(green.get("status")); i++) {
			Thread.sleep(20); // the reply is queued, the list not yet redrawn
		}
		// A further 300 ms passes with no frame drawn, so the second off-sale starts from the row
		// view taken before the first removal.
		Thread.sleep(300);
		second.findViewById(R.id.adapter_product_manager_more).performClick();
		second.findViewById(R.id.list_item_black_more_selling_down).performClick();
		confirm("您确定要下架该商品吗？");
		// 红茶 is looked up by name in the product table, because the point is that this product,
		// and not another row, went off sale.
		waitFor(() -> "0".equals(Data.table("product").find("name", "红茶").get("status")));
		AppTestSupport.settle();
		frame();
		// Three products minus two leaves one row, and it must be 白茶, the product never touched.
		assertEquals(1, selling.getAdapter().getItemCount());
		assertEquals("白茶", text(row(selling, 0), R.id.tv_productName));
	}

	@Test
	public void deletesAProduct() throws Exception {
		ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");
		ProductApi.addProduct(storeId, "红茶", "45.00", "3", "1");

		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		waitFor(() -> selling.getAdapter().getItemCount() == 2);
		frame();
		View row = row(selling, 0);
		row.findViewById(R.id.adapter_product_manager_more).performClick();
		row.findViewById(R.id.list_item_black_more_selling_delete).performClick();
		confirm("您确定要删除该商品吗？");
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted product is looked up by name in the product table and expected to be gone
		// there, not just missing from the list.
		assertNull(Data.table("product").find("name", "绿茶"));
		frame();
		assertEquals(1, selling.getAdapter().getItemCount());
		assertEquals("红茶", text(row(selling, 0), R.id.tv_productName));
	}

	@Test
	public void aNewProductGroupShowsInTheGroupList() throws Exception {
		ProductApi.addGroup(storeId, "新品上市");
		// This group belongs to store 999, so the count of 1 below shows that the group list keeps
		// to the test store.
		ProductApi.addGroup("999", "别家的分组");

		ProductManageActivity screen = open();
		screen.findViewById(R.id.product_manager_04).performClick();
		// The click only starts an activity. The test checks the intent's target and then builds
		// ProductGroupActivity from that same intent, so its extras reach the group screen.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductGroupActivity.class.getName(), next.getComponent().getClassName());

		ProductGroupActivity groups = Robolectric.buildActivity(ProductGroupActivity.class, next).setup().get();
		RecyclerView list = list(groups, R.id.XRecyclerView_customervip);
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		frame();
		assertEquals("新品上市", text(row(list, 0), R.id.tv_name));
	}

	@Test
	public void scrollingToTheEndOfTheGroupListAppendsNoRepeats() throws Exception {
		// 30 groups are seeded, and the first load is expected to show all of them.
		for (int i = 0; i < 30; i++) {
			ProductApi.addGroup(storeId, "分组" + i);
		}
		ProductGroupActivity groups = Robolectric.buildActivity(ProductGroupActivity.class).setup().get();
		RecyclerView list = list(groups, R.id.XRecyclerView_customervip);
		waitFor(() -> list.getAdapter().getItemCount() == 30);
		// The list is scrolled to position 29, its last row, then measured and laid out at
		// 1080×1200 so the scroll applies to real child views.
		list.scrollToPosition(29);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1200);
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the finger lifts at the end of the list
		// Two seconds of main-looper time pass before the count is checked. A count still at 30
		// means no shown group was appended a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestSupport.settle();
		assertEquals(30, list.getAdapter().getItemCount());
	}

	@Test
	public void sharesTheProductsPromotionLink() throws Exception {
		ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");
		// Earlier log entries are cleared, so the loop below reads only what this test logged
		// under OnekeyShare.
		ShadowLog.clear();

		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		waitFor(() -> selling.getAdapter().getItemCount() == 1);
		frame();
		View row = row(selling, 0);
		row.findViewById(R.id.adapter_product_manager_more).performClick();
		row.findViewById(R.id.list_item_black_more_selling_promotion).performClick();
		confirm("您确定要推广该商品吗？");

		String shared = null;
		// The loop keeps the last OnekeyShare message. If nothing was logged, shared stays null
		// and the test fails at the check below.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnekeyShare")) {
			shared = item.msg;
		}
		// The expected link is the backend base URL plus /wap/good.php?id= and the product_id that
		// the product table holds for 绿茶.
		String link = ShopBackend.baseUrl() + "/wap/good.php?id=" + Data.table("product").find("name", "绿茶").get("product_id");
		assertTrue(shared, shared.contains("url=" + link));
		// The link is fetched to show that it leads to a page naming the product. The \\A
		// delimiter makes the Scanner return the whole body as one token.
		try (InputStream in = new URL(link).openStream()) {
			String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
			assertTrue(page, page.contains("绿茶"));
		}
	}

	@Test
	public void anEmptyListSaysThereAreNoProducts() throws Exception {
		// No product is seeded, so the screen is expected to show 暂无商品 as a toast and leave the
		// selling list with zero rows.
		ProductManageActivity screen = open();
		RecyclerView selling = list(screen, R.id.product_selling_recyclerview);
		waitFor(() -> "暂无商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, selling.getAdapter().getItemCount());
	}

	// ------------------------------------------------------------------

	private ProductManageActivity open() {
		Intent intent = new Intent();
		intent.putExtra("store_id", storeId);
		// setup() takes the activity through create, start and resume before get() returns it.
		return Robolectric.buildActivity(ProductManageActivity.class, intent).setup().get();
	}

	private static RecyclerView list(android.app.Activity activity, int id) {
		// The cast is unchecked, so an id naming a view that is not a RecyclerView throws
		// ClassCastException.
		return (RecyclerView) activity.findViewById(id);
	}

	private static void confirm(String question) {
		// Works on the most recently shown dialog, so it must be called right after the click that
		// opens the confirmation.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The question is read from tv_content under the dialog's content view, so a wrong dialog
		// fails here before sure is pressed.
		assertEquals(question, text(dialog.findViewById(android.R.id.content), R.id.tv_content));
		dialog.findViewById(R.id.sure).performClick();
	}
}
