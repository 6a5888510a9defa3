/*
 * Robolectric tests for a merchant's store list, the store-creation form with its category and
 * address pickers, the certification screen it opens, and the main screen's tabs, figures and
 * back-key handling. Before each test, setUp starts the in-process backend, logs a merchant in and
 * binds the service MainActivity uses. Each test then seeds data through StoreApi, OrderApi or
 * Data tables, drives the screens with the AppTestSupport helpers, and checks the widgets or the
 * rows the backend stored. The app's static Constant fields, such as store_id, currBigPosition and
 * ticket, carry state between screens and are read back in the assertions.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.dragUpOneRow;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.rows;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.ProductAddActivity;
import com.wd350.wsc.activity.ShopListActivity;
import com.wd350.wsc.activity.StoreApprove2Activity;
import com.wd350.wsc.activity.StoreCreateActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.constants.BRDConstant;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.entity.customer.CustomerVo;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.fragment.CustomerFragment;
import com.wd350.wsc.fragment.MarketingFragment;
import com.wd350.wsc.fragment.MoreFragment;
import com.wd350.wsc.fragment.ShopFragment;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.MyHelper;
import com.wd350.wsc.utils.service.LoadUrlService;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import shopbackend.Data;
import shopbackend.OrderApi;
import shopbackend.StoreApi;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	/**
	 * The logged-in merchant's record returned by login; its "uid" owns every store the tests add
	 * for this merchant.
	 */
	private Map<String, Object> merchant;

	/**
	 * Runs before each test, so each test gets its own started backend and login, and a service
	 * binding registered before any activity is built.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login("13800000001", "123456", "0");
		// MainActivity 绑定的 LoadUrlService：交出服务真正的 binder
		LoadUrlService service = Robolectric.setupService(LoadUrlService.class);
		// Registering the component and binder with the shadow application means a bindService
		// call for LoadUrlService receives this live service's binder instead of none.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LoadUrlService.class), service.onBind(null));
	}

	/**
	 * Checks that only this merchant's stores are listed and that opening one fills the shop
	 * screen with figures worked out from orders and visits.
	 */
	@Test
	public void listsTheMerchantsStoresAndOpensOneWithItsFigures() throws Exception {
		Map<String, Object> tea = StoreApi.addStore(merchant.get("uid"), "茶叶小铺");
		StoreApi.addStore(merchant.get("uid"), "水果店");
		// A store under uid "999" belongs to someone else, so the list must show 2 rows, not 3.
		StoreApi.addStore("999", "别人的店");
		String teaId = tea.get("store_id").toString();
		// Order times are in epoch seconds, so milliseconds are divided by 1000 to match add_time.
		long now = System.currentTimeMillis() / 1000;
		// Three orders fall inside the last seven days (one hour, one day and three days ago) and
		// the 20-day-old one does not, giving the expected count of "3". The status "1" order of
		// 500.00 is counted there but is left out of the expected monthly income.
		order(teaId, "2", "60.00", now - 3600);
		order(teaId, "4", "30.00", now - 3 * 86400);
		order(teaId, "1", "500.00", now - 86400);
		order(teaId, "4", "90.00", now - 20 * 86400);
		// Midnight at the start of today in the system zone; visits stamped at or after it count
		// as today.
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		// Today's visits come from v1, v2 and v1 again, so distinct visitors today are 2; the
		// fourth visit is an hour before midnight and falls outside today.
		visit(teaId, "v1", today);
		visit(teaId, "v2", today);
		visit(teaId, "v1", today);
		visit(teaId, "v1", today - 3600);

		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.shop_list_listview);
		waitFor(() -> listView.getAdapter().getCount() == 2);
		assertEquals("茶叶小铺", ((StoresVo) listView.getAdapter().getItem(0)).getName());
		assertEquals("水果店", ((StoresVo) listView.getAdapter().getItem(1)).getName());

		// Clicking the first row must both start MainActivity and set Constant.store_id to the tea
		// store, which the next assertion checks.
		listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(teaId, Constant.store_id);

		// The intent the list started is replayed into a real MainActivity so the shop screen gets
		// the same extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		final TextView orders = (TextView) main.findViewById(R.id.tv_shopSevendayOrder);
		// The figures load asynchronously; waiting for the seven-day count means the other text
		// views are filled by the time they are read.
		waitFor(() -> "3".equals(orders.getText().toString()));
		assertEquals("茶叶小铺", text(main, R.id.tv_shopName));
		assertEquals("2", text(main, R.id.tv_shopTodayVisitor));
		assertEquals("1", text(main, R.id.tv_shopYesterdayNewCustomer));
		assertEquals("6.00", text(main, R.id.tv_lastMonthIncome)); // (60 + 30 + 90) / 30
		assertEquals(7, ((GridView) main.findViewById(R.id.gv_shopManager)).getAdapter().getCount());
	}

	/**
	 * Runs with no stores seeded, so the list comes back empty and the create prompt replaces the
	 * list view.
	 */
	@Test
	public void aMerchantWithoutStoresSeesTheCreatePrompt() throws Exception {
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final View prompt = list.findViewById(R.id.tv_createShop);
		waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.shop_list_listview).getVisibility());
		waitFor(() -> list.findViewById(R.id.title_second_right_01).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) list.findViewById(R.id.title_second_right_01_img)).getDrawable()); // the "+" to create

		prompt.performClick();
		assertEquals(StoreCreateActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createsAStoreWithACategoryFromThePickersAndFindsItInTheList() throws Exception {
		// Builds two top-level categories (parent "0"), each with children linked by the parent's
		// cat_id; 服装's first child is 女装.
		Map<String, Object> food = StoreApi.addSaleCategory("食品", "0");
		StoreApi.addSaleCategory("零食", food.get("cat_id").toString());
		Map<String, Object> clothes = StoreApi.addSaleCategory("服装", "0");
		Map<String, Object> women = StoreApi.addSaleCategory("女装", clothes.get("cat_id").toString());
		StoreApi.addSaleCategory("男装", clothes.get("cat_id").toString());

		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final View add = list.findViewById(R.id.title_second_right_01);
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		Intent create = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreCreateActivity.class.getName(), create.getComponent().getClassName());

		// Opened directly rather than from the intent, since only the class of the started
		// activity matters here.
		StoreCreateActivity form = openForm();
		type(form, R.id.et_name, "小王服装");
		form.findViewById(R.id.rl_category).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView1) != null);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Moves the first wheel one row, from the first top-level category to the second. The
		// second wheel is left alone, so the pick is that category's first child.
		dragUpOneRow(picker.findViewById(R.id.pickerView1)); // 食品 -> 服装
		picker.findViewById(R.id.tv_save).performClick();
		assertEquals("服装:女装", text(form, R.id.tv_selectCategory));
		fillTheRest(form);

		form.findViewById(R.id.tv_save).performClick();
		// A successful save finishes the form with RESULT_OK; the stored row must carry the parent
		// category in sale_category_fid and the child in sale_category_id.
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Map<String, Object> saved = Data.table("store").find("name", "小王服装");
		assertEquals(clothes.get("cat_id"), saved.get("sale_category_fid"));
		assertEquals(women.get("cat_id"), saved.get("sale_category_id"));
		assertEquals("天河路1号", saved.get("address"));

		// Handing RESULT_OK back to the list activity makes it reload, so the new store shows up
		// as its only row.
		shadowOf(list).receiveResult(create, Activity.RESULT_OK, new Intent());
		final ListView listView = (ListView) list.findViewById(R.id.shop_list_listview);
		waitFor(() -> listView.getVisibility() == View.VISIBLE && listView.getAdapter().getCount() == 1);
		assertEquals("小王服装", ((StoresVo) listView.getAdapter().getItem(0)).getName());
	}

	/**
	 * Every field except the name is filled, so the toast and the still-empty store table can only
	 * come from the missing name.
	 */
	@Test
	public void anEmptyStoreNameIsRefused() throws Exception {
		StoreApi.addSaleCategory("食品", "0");
		StoreCreateActivity form = openForm();
		pickDefaultCategory(form);
		fillTheRest(form);

		form.findViewById(R.id.tv_save).performClick();
		settle();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(Data.table("store").rows.isEmpty());
	}

	/**
	 * A store with the same name already exists for this merchant. The refused save must leave the
	 * form open and the table at that single row.
	 */
	@Test
	public void aSaveTheServerRefusesKeepsTheFormOpen() throws Exception {
		StoreApi.addSaleCategory("食品", "0");
		StoreApi.addStore(merchant.get("uid"), "小王服装");
		StoreCreateActivity form = openForm();
		type(form, R.id.et_name, "小王服装");
		pickDefaultCategory(form);
		fillTheRest(form);

		form.findViewById(R.id.tv_save).performClick();
		settle();
		assertFalse(form.isFinishing());
		assertEquals(1, Data.table("store").rows.size());
	}

	/**
	 * Two certification items are defined: a required text item and a select item with two
	 * options. They come back as two rows on the certification screen, keyed by "company" and
	 * "store_type".
	 */
	@Test
	public void certifiesFromTheCreateScreenWithATextAndAChoice() throws Exception {
		StoreApi.addSaleCategory("食品", "0");
		StoreApi.addApproveItem("company", "公司名称", "text", Collections.singletonList("required"), Collections.<String>emptyList());
		StoreApi.addApproveItem("store_type", "经营类型", "select", Collections.<String>emptyList(), Arrays.asList("个人", "企业"));
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final View prompt = list.findViewById(R.id.tv_createShop);
		waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		prompt.performClick();
		StoreCreateActivity form = next(list, StoreCreateActivity.class);
		StoreApprove2Activity approve = certification(form, 2);
		RecyclerView items = (RecyclerView) approve.findViewById(R.id.XRecyclerView_approve);
		fillIn(items, 0, "小王贸易");
		// Option index 1 of ["个人", "企业"] is 企业, which the row must then display.
		pick(items, 1, 1);
		assertEquals("企业", text(row(items, 1), R.id.tv_selectValue));

		Map<?, ?> values = submit(approve);
		assertEquals("小王贸易", values.get("company"));
		assertEquals("企业", values.get("store_type"));
	}

	/**
	 * Without a pick, the select row shows and submits its first option, 个人.
	 */
	@Test
	public void certifiesWithTheChoiceLeftAtItsFirstOption() throws Exception {
		StoreApi.addSaleCategory("食品", "0");
		StoreApi.addApproveItem("company", "公司名称", "text", Collections.singletonList("required"), Collections.<String>emptyList());
		StoreApi.addApproveItem("store_type", "经营类型", "select", Collections.<String>emptyList(), Arrays.asList("个人", "企业"));
		StoreCreateActivity form = openForm();
		StoreApprove2Activity approve = certification(form, 2);
		RecyclerView items = (RecyclerView) approve.findViewById(R.id.XRecyclerView_approve);
		fillIn(items, 0, "小王贸易");
		assertEquals("个人", text(row(items, 1), R.id.tv_selectValue));

		Map<?, ?> values = submit(approve);
		assertEquals("个人", values.get("store_type"));
	}

	/**
	 * With two text and two select items, each value must be stored under its own key, so a mix-up
	 * between rows or types would fail here.
	 */
	@Test
	public void certifiesEachTextAndChoiceUnderItsOwnName() throws Exception {
		StoreApi.addSaleCategory("食品", "0");
		StoreApi.addApproveItem("company", "公司名称", "text", Collections.singletonList("required"), Collections.<String>emptyList());
		StoreApi.addApproveItem("contact", "联系人", "text", Collections.singletonList("required"), Collections.<String>emptyList());
		StoreApi.addApproveItem("store_type", "经营类型", "select", Collections.<String>emptyList(), Arrays.asList("个人", "企业"));
		StoreApi.addApproveItem("scale", "规模", "select", Collections.<String>emptyList(), Arrays.asList("小型", "大型"));
		StoreCreateActivity form = openForm();
		StoreApprove2Activity approve = certification(form, 4);
		RecyclerView items = (RecyclerView) approve.findViewById(R.id.XRecyclerView_approve);
		fillIn(items, 0, "小王贸易");
		fillIn(items, 1, "王五");
		pick(items, 2, 1);
		pick(items, 3, 0);

		Map<?, ?> values = submit(approve);
		assertEquals("小王贸易", values.get("company"));
		assertEquals("王五", values.get("contact"));
		assertEquals("企业", values.get("store_type"));
		assertEquals("小型", values.get("scale"));
	}

	/**
	 * The shop tab's "+" shows a two-choice dialog. Choosing the first dismisses it and starts
	 * ProductAddActivity with the current store id as the "store_id" extra.
	 */
	@Test
	public void theShopTabsPlusOffersToAddAProduct() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		main.findViewById(R.id.title_shop_right).performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		assertEquals("添加商品", text(choices, R.id.alert_black_lin_01_text));
		assertEquals("推广店铺", text(choices, R.id.alert_black_lin_02_text));
		choices.findViewById(R.id.alert_black_lin_01).performClick();
		assertFalse(choices.isShowing());
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(Constant.store_id, add.getStringExtra("store_id"));
	}

	@Test
	public void switchesBetweenTheFourTabs() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		// A customer row for the current store is inserted directly, so the customer tab should
		// list exactly one entry.
		Map<String, Object> service = new LinkedHashMap<>();
		service.put("service_id", "1");
		service.put("store_id", Constant.store_id);
		service.put("nickname", "小茶");
		service.put("qq", "10001");
		Data.table("customer").insert(service);
		main.findViewById(R.id.activity_main_bottom_02).performClick();
		// The customer list view exists only once its fragment is shown, so the wait checks for
		// null before counting rows.
		waitFor(() -> main.findViewById(R.id.Xlistview_customer) != null
				&& rows((ListView) main.findViewById(R.id.Xlistview_customer)).getCount() == 1);
		ListView customers = (ListView) main.findViewById(R.id.Xlistview_customer);
		assertEquals(View.VISIBLE, customers.getVisibility());
		assertTrue(shown(main) instanceof CustomerFragment);
		assertEquals("小茶", ((CustomerVo) rows(customers).getItem(0)).getNickname());

		main.findViewById(R.id.activity_main_bottom_03).performClick();
		settle();
		assertTrue(shown(main) instanceof MarketingFragment);
		assertEquals(6, ((GridView) main.findViewById(R.id.fragment_marketing_gv)).getAdapter().getCount());

		main.findViewById(R.id.activity_main_bottom_04).performClick();
		settle();
		assertTrue(shown(main) instanceof MoreFragment);
		assertEquals("茶叶小铺", text(main, R.id.fragment_more_store_name));

		main.findViewById(R.id.activity_main_bottom_01).performClick();
		settle();
		assertTrue(shown(main) instanceof ShopFragment);
		assertEquals("茶叶小铺", text(main, R.id.tv_shopName));
		// Coming back to the first tab leaves Constant.currBigPosition at 0.
		assertEquals(0, Constant.currBigPosition);
	}

	/**
	 * Item 4 of the shop grid is the retail checkout. With no physical stores seeded, tapping it
	 * starts OfflineMainActivity named "门店" and leaves a non-empty Constant.ticket.
	 */
	@Test
	public void retailCheckoutWithoutPhysicalStoresLogsTheCashierIn() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		GridView grid = (GridView) main.findViewById(R.id.gv_shopManager);
		assertEquals("零售收银", grid.getAdapter().getItem(4));
		grid.performItemClick(null, 4, 4);
		// The start happens after an asynchronous call, so the test peeks until an intent is
		// queued before taking it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent cashier = shadowOf(main).getNextStartedActivity();
		assertEquals(OfflineMainActivity.class.getName(), cashier.getComponent().getClassName());
		assertEquals("门店", cashier.getStringExtra("name"));
		assertFalse(Constant.ticket.isEmpty());
	}

	/**
	 * Starts on the marketing tab so that each broadcast has to switch the shown fragment:
	 * jumpMainCustomer selects the customer tab and jumpMain the shop tab.
	 */
	@Test
	public void theJumpBroadcastsBringBackTheCustomerAndShopTabs() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		main.findViewById(R.id.activity_main_bottom_03).performClick();
		settle();
		BRDConstant.jumpMainCustomer(main);
		settle();
		assertTrue(shown(main) instanceof CustomerFragment);
		BRDConstant.jumpMain(main);
		settle();
		assertTrue(shown(main) instanceof ShopFragment);
	}

	/**
	 * A single press only shows the toast, and a press more than two seconds later is again
	 * treated as a first press.
	 */
	@Test
	public void oneBackPressStaysAndAsksForAnother() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		assertFalse(pressBack(main));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// 两秒之后再按，仍只是提示
		ShadowToast.reset();
		// 2100 ms is just past the two-second window that the companion test relies on.
		Thread.sleep(2100);
		assertFalse(pressBack(main));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/**
	 * Two presses in a row are well inside the window, so the second one exits; the test starts
	 * from the fourth tab to show that currBigPosition is 0 afterwards.
	 */
	@Test
	public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
		MainActivity main = openMain("茶叶小铺");
		main.findViewById(R.id.activity_main_bottom_04).performClick();
		settle();
		assertFalse(pressBack(main));
		assertTrue(pressBack(main));
		assertTrue(main.isFinishing());
		assertEquals(0, Constant.currBigPosition);
	}

	// ---- helpers ----

	/**
	 * Presses back on the main screen; true when it called System.exit. The second press calls finish() and then
	 * System.exit(0): only for the press a SecurityManager turns the exit into an exception, so the test JVM lives.
	 */
	private static boolean pressBack(MainActivity main) {
		// Kept so the JVM's own manager is restored in the finally block whatever the press does.
		SecurityManager before = System.getSecurityManager();
		try {
			System.setSecurityManager(new NoExit());
		} catch (UnsupportedOperationException e) {
			// Java versions that forbid installing a SecurityManager throw here, and the test is
			// then skipped rather than failed.
			Assume.assumeNoException("this Java cannot stop System.exit", e);
		}
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return false;
		} catch (ExitCalled e) {
			return true;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * A distinct subclass lets pressBack tell the blocked exit apart from any other
	 * SecurityException. Being unchecked, it passes up through onKeyDown without a declaration.
	 */
	private static final class ExitCalled extends SecurityException {
	}

	/**
	 * Blocks only System.exit. The empty permission checks allow everything else, including
	 * restoring the previous manager.
	 */
	private static final class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new ExitCalled();
		}

		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkPermission(java.security.Permission perm, Object context) {
		}
	}

	/**
	 * Adds a store for the merchant and opens MainActivity on it directly, with the StoresVo as
	 * the "shop" extra the list would pass. Constant.store_id is set by hand because it is
	 * otherwise set by the list click, as the first test shows.
	 */
	private MainActivity openMain(String storeName) throws Exception {
		Map<String, Object> store = StoreApi.addStore(merchant.get("uid"), storeName);
		StoresVo vo = new StoresVo();
		vo.setStore_id(store.get("store_id").toString());
		vo.setUid(merchant.get("uid").toString());
		vo.setName(storeName);
		vo.setApp_store_ok("1");
		Constant.store_id = vo.getStore_id();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("shop", vo);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		return main;
	}

	/**
	 * The fragment now shown in the container R.id.mContains, i.e. the selected tab.
	 */
	private static android.support.v4.app.Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.mContains);
	}

	/**
	 * Seeds the local area database with one province, one city and one district, each pointing to
	 * its parent's code, so each address picker has exactly one entry to choose. It waits for the
	 * readme title text as the sign that the form has finished loading.
	 */
	private StoreCreateActivity openForm() throws Exception {
		MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
		AreaVo area = new AreaVo();
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440000", "广东省", "0"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440100", "广州市", "440000"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440106", "天河区", "440100"));
		final StoreCreateActivity form = Robolectric.buildActivity(StoreCreateActivity.class).setup().get();
		waitFor(() -> !text(form, R.id.tv_readmeTitle).isEmpty());
		return form;
	}

	/**
	 * Saves the category picker without moving it, keeping its initial selection.
	 */
	private static void pickDefaultCategory(StoreCreateActivity form) throws Exception {
		form.findViewById(R.id.rl_category).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView1) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
	}

	/**
	 * Fills every required field except the name and category with fixed values. Province, city
	 * and district are picked in that order, each from the single seeded entry.
	 */
	private static void fillTheRest(StoreCreateActivity form) {
		pickAddress(form, R.id.activity_change_address_province);
		pickAddress(form, R.id.activity_change_address_city);
		pickAddress(form, R.id.activity_change_address_area);
		type(form, R.id.et_address, "天河路1号");
		type(form, R.id.et_contactMan, "王五");
		type(form, R.id.et_phone, "13800000002");
		type(form, R.id.et_legalPerson, "王五");
		form.findViewById(R.id.iv_check).performClick();
	}

	/**
	 * Clicks the field, then the first row of the address dialog that opens.
	 */
	private static void pickAddress(StoreCreateActivity form, int id) {
		form.findViewById(id).performClick();
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_address_listView);
		areas.performItemClick(null, 0, 0);
	}

	/** Opens 店铺认证 from the create-store form and waits for its rows. */
	private static StoreApprove2Activity certification(StoreCreateActivity form, int rows) throws Exception {
		// Waiting for the expected row count ensures the items fetched from the backend are bound
		// before any row is touched.
		form.findViewById(R.id.tv_approve).performClick();
		StoreApprove2Activity approve = next(form, StoreApprove2Activity.class);
		waitForRows((RecyclerView) approve.findViewById(R.id.XRecyclerView_approve), rows);
		return approve;
	}

	/** Types into the certification row's text field. */
	private static void fillIn(RecyclerView items, int position, String text) {
		// The row is fetched again for typing after the touch.
		touch(row(items, position).findViewById(R.id.et_input));
		type(row(items, position), R.id.et_input, text);
	}

	/** Picks an option of the certification row's choice. */
	private static void pick(RecyclerView items, int position, int option) {
		// Touching the choice opens a list dialog; clicking the option's index selects it.
		touch(row(items, position).findViewById(R.id.rl_select));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list)).performItemClick(null, option, option);
	}

	/** Submits the certification and returns the values the backend stored. */
	private static Map<?, ?> submit(StoreApprove2Activity approve) throws Exception {
		approve.findViewById(R.id.tv_save).performClick();
		waitFor(approve::isFinishing);
		// The submitted values are read from the first store_approve row, so each test expects a
		// single submission.
		return (Map<?, ?>) Data.table("store_approve").rows.get(0).get("values");
	}

	/** A finger put down on the view (the certification rows act on the touch). */
	private static void touch(View view) {
		// Down time and event time 0, at (1, 1), with no meta state; only ACTION_DOWN is sent,
		// without a matching up event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static void order(String storeId, String status, String total, long addTime) {
		// addOrder's returned row is changed in place so its add_time is back-dated to the given
		// time.
		OrderApi.addOrder(storeId, status, "买家", "13900000000", "茶叶", total, 1).put("add_time", addTime);
	}

	/** A buyer (visitor) opened the store's page at the given time. */
	private static void visit(String storeId, String visitor, long addTime) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("store_id", storeId);
		row.put("visitor", visitor);
		row.put("add_time", addTime);
		// Inserted straight into the visit table, since no API call is used to record visits.
		Data.table("visit").insert(row);
	}
}
