/*
 * Drives the physical-store screens end to end under Robolectric against an in-process test
 * backend. Each test seeds rows through the backend's API helpers, opens a screen, clicks and
 * types through it, and then checks both the text on screen and the table rows the app wrote.
 * Screens are chained with next(...), so each step relies on the one before having started the
 * following activity. The helpers at the bottom fill the local area database, give backend-made
 * stores area codes, pick from area dialogs, upload a photo and confirm business hours.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.frame;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.open;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd350.wsc.activity.HexiaoActivity;
import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.activity.MainYgActivity;
import com.wd350.wsc.activity.MapViewActivity;
import com.wd350.wsc.activity.PhysicalStoreAddActivity;
import com.wd350.wsc.activity.PhysicalStoreAddressActivity;
import com.wd350.wsc.activity.PhysicalStoreEditActivity;
import com.wd350.wsc.activity.PhysicalStoreListActivity;
import com.wd350.wsc.activity.PhysicalStoreManagerActivity;
import com.wd350.wsc.activity.ShopManagerActivity;
import com.wd350.wsc.activity.SubStoreAdminActivity;
import com.wd350.wsc.activity.SubStoreAdminAddActivity;
import com.wd350.wsc.activity.SubStoreAdminEditActivity;
import com.wd350.wsc.activity.YuyueManageActivity;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.MyHelper;
import com.wd350.wsc.utils.service.LoadUrlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import shopbackend.AccountApi;
import shopbackend.Data;
import shopbackend.OrderApi;
import shopbackend.PhysicalStoreApi;
import shopbackend.ShopBackend;
import shopbackend.StoreApi;

/** Physical stores, their admins (staff), the staff home and verifying appointments. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalStoresTest {

	/**
	 * Id of the store made in setUp, compared with the store_id column the app writes for stores
	 * and staff.
	 */
	private String storeId;

	/**
	 * Runs before every test, so each test starts from a freshly started backend, a logged-in
	 * merchant and one store opened in the app.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		Map<String, Object> merchant = AppTestSupport.login("13800000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "茶叶小铺").get("store_id").toString();
		openStore(storeId);
	}

	@Test
	public void addsAPhysicalStoreWithItsAddressPickedFromTheAreaLists() throws Exception {
		// The area dialogs read the local area database, so it is filled before the address screen
		// opens; without it the pick lists would be empty.
		fillAreas();
		PhysicalStoreManagerActivity manager = open(PhysicalStoreManagerActivity.class);
		assertNotNull(((ImageView) manager.findViewById(R.id.title_second_right_01_img)).getDrawable()); // the "+"
		// The plus in the title bar starts the add chain: map screen, then area screen, then the
		// form, each started by the one before.
		manager.findViewById(R.id.title_second_right_01).performClick();
		MapViewActivity map = next(manager, MapViewActivity.class);
		type(map, R.id.et_address, "天河路1号");
		map.findViewById(R.id.tv_confirmAddress).performClick();
		// The address confirmed on the map screen is carried through the area screen to the form,
		// where it is checked on arrival.
		PhysicalStoreAddressActivity address = next(map, PhysicalStoreAddressActivity.class);
		// Each pick takes the first entry of its list, which with fillAreas' single chain gives
		// 440000, 440100 and 440106; the order matters because the screen refuses a city or
		// district before its parent.
		pickArea(address, R.id.activity_change_address_province);
		pickArea(address, R.id.activity_change_address_city);
		pickArea(address, R.id.activity_change_address_area);
		assertEquals("天河区", text(address, R.id.activity_change_address_area));
		address.findViewById(R.id.tv_save).performClick();

		PhysicalStoreAddActivity form = next(address, PhysicalStoreAddActivity.class);
		assertEquals("天河路1号", text(form, R.id.tv_address));
		type(form, R.id.et_name, "天河店");
		type(form, R.id.et_phone1, "020");
		type(form, R.id.et_phone2, "88886666");
		// uploadPhoto only returns once the photo grid holds one entry, so the save below sends
		// exactly one image, which the images check at the end relies on.
		uploadPhoto(form);
		pickBusinessHours(form);
		form.findViewById(R.id.tv_saveEdit).performClick();
		// Saving is asynchronous, so the test polls for the success toast instead of asserting
		// right after the click.
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful add the form moves on to the shop manager screen rather than back to
		// the store list.
		assertEquals(ShopManagerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// The saved row is looked up by name; its area columns must hold the codes of the first
		// entries picked, which proves the picks reached the backend.
		Map<String, Object> row = Data.table("physical_store").find("name", "天河店");
		assertEquals(storeId, row.get("store_id"));
		assertEquals("440000", row.get("province"));
		assertEquals("440100", row.get("city"));
		assertEquals("440106", row.get("county"));
		assertEquals("天河路1号", row.get("address"));
		assertEquals("88886666", row.get("phone2"));
		assertEquals(1, ((List<?>) row.get("images")).size());
	}

	@Test
	public void listsSearchesAndEditsThePhysicalStores() throws Exception {
		// The returned map is the stored row itself (the edit test reads the app's changes back
		// from it), so located and the phone2 put change what the app loads.
		located(PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl())).put("phone2", "88886666");
		located(PhysicalStoreApi.addPhysicalStore(storeId, "越秀店", "北京路2号", photoUrl())).put("phone2", "88887777");
		// Belongs to another store id; the list still shows only two rows, so rows are filtered by
		// the open store.
		PhysicalStoreApi.addPhysicalStore("999", "别家的店", "某路3号", photoUrl());
		PhysicalStoreManagerActivity manager = open(PhysicalStoreManagerActivity.class);
		RecyclerView list = (RecyclerView) manager.findViewById(R.id.XRecyclerView_storemanager);
		// The list loads asynchronously; waitForRows waits until the recycler shows exactly this
		// many rows.
		waitForRows(list, 2);
		assertEquals("天河店", text(row(list, 0), R.id.tv_storeName));

		// The search keeps only stores whose name contains the typed text, leaving one row.
		type(manager, R.id.title_main_editText, "越秀");
		manager.findViewById(R.id.title_main_search).performClick();
		waitForRows(list, 1);
		assertEquals("越秀店", text(row(list, 0), R.id.tv_storeName));

		// The edit button is on the filtered row, so the edit screen opens for that store and not
		// for the first store of the full list.
		row(list, 0).findViewById(R.id.tv_edit).performClick();
		PhysicalStoreEditActivity edit = next(manager, PhysicalStoreEditActivity.class);
		// The edit screen fills its fields after loading the store, so the test waits for the name
		// before reading other fields.
		waitFor(() -> "越秀店".equals(text(edit, R.id.et_name)));
		assertEquals("88887777", text(edit, R.id.et_phone2));
		type(edit, R.id.et_name, "越秀旗舰店");
		pickBusinessHours(edit);
		edit.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is found by phone2 because its name is the value that changed.
		assertEquals("越秀旗舰店", Data.table("physical_store").find("phone2", "88887777").get("name"));
	}

	@Test
	public void aStoreWithoutPhotosIsListedAndADeletedStoreLeavesTheList() throws Exception {
		// A null photo URL makes a store with no images, which must still be listed.
		PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", null);
		PhysicalStoreApi.addPhysicalStore(storeId, "越秀店", "北京路2号", photoUrl());
		PhysicalStoreManagerActivity manager = open(PhysicalStoreManagerActivity.class);
		RecyclerView list = (RecyclerView) manager.findViewById(R.id.XRecyclerView_storemanager);
		waitForRows(list, 2);
		assertEquals("天河店", text(row(list, 0), R.id.tv_storeName));

		// Deleting asks for confirmation in a dialog; only its sure button sends the delete.
		row(list, 1).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitForRows(list, 1);
		assertEquals("天河店", text(row(list, 0), R.id.tv_storeName));
		// The table shrinking as well shows the delete reached the backend and not only the list.
		assertEquals(1, Data.table("physical_store").rows.size());
	}

	@Test
	public void aStoreWithoutPhotosIsOfferedAndASearchWithNoMatchShowsNoStores() throws Exception {
		PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", null);
		// The store list screen uses the same recycler id as the manager screen.
		PhysicalStoreListActivity mine = open(PhysicalStoreListActivity.class);
		RecyclerView list = (RecyclerView) mine.findViewById(R.id.XRecyclerView_storemanager);
		waitForRows(list, 1);
		assertEquals("天河店", text(row(list, 0), R.id.tv_storeName));
		type(mine, R.id.title_main_editText, "越秀");
		mine.findViewById(R.id.title_main_search).performClick();
		// A search with no match must empty the list rather than keep the old rows.
		waitForRows(list, 0);
	}

	@Test
	public void changingAStoresAddressKeepsTheNewlyPickedArea() throws Exception {
		// The store starts with the 440000 codes from located; the checks at the end prove the new
		// picks replace them.
		Map<String, Object> store = located(PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl()));
		store.put("phone2", "88886666");
		// Hours are put in the row directly; this test never opens the time picker before saving.
		store.put("business_hours", "09:00-18:00");
		MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
		AreaVo area = new AreaVo();
		// Only this chain is in the area database here, so first-entry picks give 110000, 110100
		// and 110101.
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("110000", "北京市", "0"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("110100", "北京市", "110000"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("110101", "东城区", "110100"));
		PhysicalStoreManagerActivity manager = open(PhysicalStoreManagerActivity.class);
		RecyclerView list = (RecyclerView) manager.findViewById(R.id.XRecyclerView_storemanager);
		waitForRows(list, 1);
		row(list, 0).findViewById(R.id.tv_edit).performClick();
		PhysicalStoreEditActivity edit = next(manager, PhysicalStoreEditActivity.class);
		waitFor(() -> "天河店".equals(text(edit, R.id.et_name)));
		// The address row on the edit screen starts the same map and area chain as adding, with
		// the map prefilled from the current address.
		edit.findViewById(R.id.rl_address).performClick();
		MapViewActivity map = next(edit, MapViewActivity.class);
		assertEquals("天河路1号", text(map, R.id.et_address));
		type(map, R.id.et_address, "王府井1号");
		map.findViewById(R.id.tv_confirmAddress).performClick();
		PhysicalStoreAddressActivity address = next(map, PhysicalStoreAddressActivity.class);
		pickArea(address, R.id.activity_change_address_province);
		pickArea(address, R.id.activity_change_address_city);
		pickArea(address, R.id.activity_change_address_area);
		address.findViewById(R.id.tv_save).performClick();
		// The chain returns to a new edit screen instance, so the test waits on that one and not
		// on the first.
		PhysicalStoreEditActivity again = next(address, PhysicalStoreEditActivity.class);
		waitFor(() -> "天河店".equals(text(again, R.id.et_name)));
		assertEquals("王府井1号", text(again, R.id.tv_address));
		again.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// store is the live row, so these checks read what the edit saved.
		assertEquals("王府井1号", store.get("address"));
		assertEquals("110000", store.get("province"));
		assertEquals("110101", store.get("county"));
	}

	@Test
	public void aNewSubStoreAdminLogsInAsStaffAndReachesTheStaffHome() throws Exception {
		// Two stores are offered; the new admin is given only the second, so the staff list later
		// shows just that one.
		PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl());
		PhysicalStoreApi.addPhysicalStore(storeId, "越秀店", "北京路2号", photoUrl());
		SubStoreAdminActivity admins = open(SubStoreAdminActivity.class);
		admins.findViewById(R.id.title_second_right_01).performClick();
		SubStoreAdminAddActivity add = next(admins, SubStoreAdminAddActivity.class);
		// Lets the add screen finish its start-up work before the fields are typed.
		settle();
		type(add, R.id.et_userName, "小王");
		type(add, R.id.et_userPhone, "13900000009");
		type(add, R.id.et_userPwd, "staff1");
		// The store row opens a dialog listing this store's physical stores with tick boxes.
		add.findViewById(R.id.rl_storeName).performClick();
		Dialog stores = ShadowDialog.getLatestDialog();
		RecyclerView storeList = (RecyclerView) stores.findViewById(R.id.substore_recyclerview);
		waitForRows(storeList, 2);
		row(storeList, 1).findViewById(R.id.iv_check).performClick();
		stores.findViewById(R.id.tv_save).performClick();
		// After saving the dialog the form shows how many stores were ticked.
		assertEquals("1个", text(add, R.id.tv_storeName));
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The staff row is written under the merchant's store id.
		Map<String, Object> staff = Data.table("user").find("phone", "13900000009");
		assertEquals(storeId, staff.get("store_id"));

		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_loginUserName, "13900000009");
		type(login, R.id.et_loginUserPwd, "staff1");
		login.findViewById(R.id.btn_login).performClick();
		// The array lets the lambda keep the intent it read; getNextStartedActivity hands each
		// started intent out once, so calling it again would return the next one.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		// A staff login goes to the physical store list instead of the merchant's main screen.
		assertEquals(PhysicalStoreListActivity.class.getName(), started[0].getComponent().getClassName());
		// Building the list from the exact intent gives it whatever extras the login passed.
		PhysicalStoreListActivity mine = Robolectric.buildActivity(PhysicalStoreListActivity.class, started[0]).setup().get();
		RecyclerView list = (RecyclerView) mine.findViewById(R.id.XRecyclerView_storemanager);
		waitForRows(list, 1);
		// Only the store ticked for this admin is listed.
		assertEquals("越秀店", text(row(list, 0), R.id.tv_storeName));
		row(list, 0).performClick();
		// the staff home binds LoadUrlService (keeps the login alive): hand it the service's binder
		LoadUrlService service = Robolectric.setupService(LoadUrlService.class);
		// Must run before next(...) builds the staff home, because the home binds the service
		// while it starts.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LoadUrlService.class), service.onBind(null));
		MainYgActivity home = next(mine, MainYgActivity.class);
		assertEquals("越秀店", text(home, R.id.tv_shopName));
		GridView grid = (GridView) home.findViewById(R.id.gv_shopManager);
		// The grid fills asynchronously; its sixth entry (index 5) is the verify item.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		assertEquals("核销", ((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.shop_gridview_item_text)).getText().toString());
	}

	@Test
	public void editingAnAdminsNameKeepsItsPassword() throws Exception {
		PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl());
		// The admin is made directly with a known password, and the nickname is put into the
		// returned row.
		AccountApi.addUser("13900000009", "staff123456", storeId).put("nickname", "小王");
		SubStoreAdminActivity admins = open(SubStoreAdminActivity.class);
		RecyclerView list = (RecyclerView) admins.findViewById(R.id.XRecyclerView_substoreadmin);
		waitForRows(list, 1);
		// Tapping the row itself, not a button, opens the editor.
		row(list, 0).performClick();
		SubStoreAdminEditActivity edit = next(admins, SubStoreAdminEditActivity.class);
		waitFor(() -> "小王".equals(text(edit, R.id.et_userName)));
		type(edit, R.id.et_userName, "小李");
		edit.findViewById(R.id.tv_save).performClick();
		// Saving closes the editor, so the test waits for it to finish instead of a toast.
		waitFor(edit::isFinishing);
		Map<String, Object> staff = Data.table("user").find("phone", "13900000009");
		assertEquals("小李", staff.get("nickname"));
		// The password, left untouched on screen, must still be the one the row was made with.
		assertEquals("staff123456", staff.get("password"));
	}

	@Test
	public void verifiesAnAppointmentByItsCodeAndTheVerifiedOrderReadsBackAsVerified() throws Exception {
		Map<String, Object> physical = PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl());
		Map<String, Object> booking = PhysicalStoreApi.addYuyueOrder(physical.get("pigcms_id"), "李雷", "13700000001", "2026-12-20 10:00:00", "50.00");
		// The booking's order_no is the code typed into the search.
		String code = booking.get("order_no").toString();
		HexiaoActivity hexiao = open(HexiaoActivity.class);
		View page = hexiao.findViewById(R.id.ll_yuyueMsg);
		type(hexiao, R.id.et_codeYuyue, code);
		hexiao.findViewById(R.id.tv_searchYuyue).performClick();
		// The details panel stays hidden until a booking is found.
		waitFor(() -> page.getVisibility() == View.VISIBLE);
		ListView lines = (ListView) hexiao.findViewById(R.id.lv_yuyueMsg);
		// Lets the ListView lay out its children so getChildCount counts the shown lines.
		frame();
		assertEquals(5, lines.getChildCount()); // 订单号, 预约人, 电话, 时间, 状态 all shown
		assertEquals("天河店", text(hexiao, R.id.tv_physicalName));
		assertEquals("50.00", text(hexiao, R.id.tv_dingjin));
		// Deposit 50.00 and spend 80 leave 80 − 50 = 30.00 still to pay.
		type(hexiao, R.id.et_xiaofeiMoney, "80");
		assertEquals("30.00", text(hexiao, R.id.tv_xufuMoney));
		// A spend of 30, under the 50.00 deposit, shows the refund row with 50 − 30 = 20.00.
		type(hexiao, R.id.et_xiaofeiMoney, "30");
		assertEquals(View.VISIBLE, hexiao.findViewById(R.id.ll_tuiDingjin).getVisibility());
		assertEquals("20.00", text(hexiao, R.id.tv_xutuiMoney));
		// Set back to 80 before verifying, so the saved money is 80.00.
		type(hexiao, R.id.et_xiaofeiMoney, "80");
		hexiao.findViewById(R.id.tv_hexiao).performClick();
		// The button text changes once verified, and the fifth line (index 4) of the details list
		// shows the new status.
		waitFor(() -> "已核销".equals(text(hexiao, R.id.tv_hexiao)));
		assertEquals("状态：已核销", lines.getAdapter().getItem(4));
		// booking is the live row: status becomes "1" and money holds the spend with two decimals.
		assertEquals("1", booking.get("status"));
		assertEquals("80.00", booking.get("money"));

		// A second tap is refused at once with a toast, without a new request.
		hexiao.findViewById(R.id.tv_hexiao).performClick();
		assertEquals("该订单已核销", ShadowToast.getTextOfLatestToast());

		YuyueManageActivity manage = open(YuyueManageActivity.class);
		// The management screen totals the verified spend and the deposit; its search button then
		// loads the records.
		waitFor(() -> "¥80.00".equals(text(manage, R.id.tv_yuyueXiaofei)));
		assertEquals("¥50.00", text(manage, R.id.tv_yuyueDingjin));
		manage.findViewById(R.id.tv_search).performClick();
		RecyclerView records = (RecyclerView) manage.findViewById(R.id.rv_order);
		waitForRows(records, 1);
		assertEquals("已核销", text(row(records, 0), R.id.tv_status));
	}

	@Test
	public void aSecondAppointmentStartsWithAnEmptyAmountAndNote() throws Exception {
		Map<String, Object> physical = PhysicalStoreApi.addPhysicalStore(storeId, "天河店", "天河路1号", photoUrl());
		Map<String, Object> done = PhysicalStoreApi.addYuyueOrder(physical.get("pigcms_id"), "李雷", "13700000001", "2026-12-20 10:00:00", "50.00");
		// Marks the first booking as already verified, with an amount and a note, so loading it
		// fills both fields.
		done.put("status", "1");
		done.put("money", "80.00");
		done.put("bak", "已付清");
		Map<String, Object> waiting = PhysicalStoreApi.addYuyueOrder(physical.get("pigcms_id"), "韩梅梅", "13700000002", "2026-12-21 10:00:00", "30.00");
		HexiaoActivity hexiao = open(HexiaoActivity.class);
		type(hexiao, R.id.et_codeYuyue, done.get("order_no").toString());
		hexiao.findViewById(R.id.tv_searchYuyue).performClick();
		waitFor(() -> "80.00".equals(text(hexiao, R.id.et_xiaofeiMoney)));

		// Loading the second booking must clear the amount and note left over from the first one.
		type(hexiao, R.id.et_codeYuyue, waiting.get("order_no").toString());
		hexiao.findViewById(R.id.tv_searchYuyue).performClick();
		waitFor(() -> "30.00".equals(text(hexiao, R.id.tv_dingjin)));
		assertEquals("", text(hexiao, R.id.et_xiaofeiMoney));
		assertEquals("", text(hexiao, R.id.et_bak));
	}

	@Test
	public void confirmsASelfPickupByItsCode() throws Exception {
		Map<String, Object> order = OrderApi.addOrder(storeId, "2", "韩梅梅", "13700000001", "绿茶", "12.50", 1);
		// Only the shipping method is changed on the row so the order counts as a self pickup.
		order.put("shipping_method", "selffetch");
		HexiaoActivity hexiao = open(HexiaoActivity.class);
		// Switches the verify screen to its self-pickup tab.
		hexiao.findViewById(R.id.hexiao_ziti).performClick();
		// The pickup code typed is the order id.
		type(hexiao, R.id.et_codeZiti, order.get("order_id").toString());
		hexiao.findViewById(R.id.tv_confirmZiti).performClick();
		waitFor(() -> "已确认自提".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming the pickup moves the order to status "4".
		assertEquals("4", order.get("status"));
	}

	@Test
	public void anUnknownAppointmentCodeFindsNothing() throws Exception {
		HexiaoActivity hexiao = open(HexiaoActivity.class);
		// An empty code is refused at once with a toast.
		hexiao.findViewById(R.id.tv_searchYuyue).performClick();
		assertEquals("请输入预约码", ShadowToast.getTextOfLatestToast());
		type(hexiao, R.id.et_codeYuyue, "YY000");
		hexiao.findViewById(R.id.tv_searchYuyue).performClick();
		waitFor(() -> "没有找到该预约订单".equals(ShadowToast.getTextOfLatestToast()));
		// With no booking found the details panel stays hidden.
		assertEquals(View.GONE, hexiao.findViewById(R.id.ll_yuyueMsg).getVisibility());
	}

	@Test
	public void theAddressScreenAsksForTheProvinceBeforeTheCityAndTheCityBeforeTheDistrict() throws Exception {
		fillAreas();
		// Opens the address screen directly with the TYPE extra set to add, without the map
		// screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysicalStoreAddressActivity.class).putExtra("TYPE", "add");
		PhysicalStoreAddressActivity address = Robolectric.buildActivity(PhysicalStoreAddressActivity.class, intent).setup().get();
		// Neither the city nor the district can be picked before a province.
		address.findViewById(R.id.activity_change_address_city).performClick();
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		address.findViewById(R.id.activity_change_address_area).performClick();
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pickArea(address, R.id.activity_change_address_province);
		address.findViewById(R.id.activity_change_address_area).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		pickArea(address, R.id.activity_change_address_city);
		// Saving without a district is refused and, as the last check shows, starts no screen.
		address.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(address).getNextStartedActivity());
	}

	@Test
	public void aStoreNeedsAPhoneAndAnAdminNeedsAnUnusedPhone() throws Exception {
		// Opens the form directly with an address extra, skipping the map and area screens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysicalStoreAddActivity.class).putExtra("address", "天河路1号");
		PhysicalStoreAddActivity form = Robolectric.buildActivity(PhysicalStoreAddActivity.class, intent).setup().get();
		type(form, R.id.et_name, "天河店");
		// A name alone is not enough; saving without a phone is refused.
		form.findViewById(R.id.tv_saveEdit).performClick();
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

		// The phone checks run in order: missing, then wrong format, then already registered; the
		// last two come after asynchronous work, so they are awaited.
		SubStoreAdminAddActivity add = open(SubStoreAdminAddActivity.class);
		settle();
		type(add, R.id.et_userName, "小王");
		type(add, R.id.et_userPwd, "staff1");
		add.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_userPhone, "12345");
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
		// The merchant's own login phone, so it is already registered.
		type(add, R.id.et_userPhone, "13800000001");
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Only the merchant's row remains, so no refused admin was written.
		assertEquals(1, Data.table("user").rows.size());
	}

	// ------------------------------------------------------------------ helpers

	/** Fills the area table the way the splash screen does, with one province, city and district. */
	private static void fillAreas() {
		// Each AreaVo holds a code, a name and its parent's code; the province's parent is "0" and
		// each child points at the code above it.
		MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
		AreaVo area = new AreaVo();
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440000", "广东省", "0"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440100", "广州市", "440000"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440106", "天河区", "440100"));
	}

	/** Gives a physical store made by the backend helper its area codes. */
	private static Map<String, Object> located(Map<String, Object> physical) {
		// Uses the same codes as the fillAreas chain.
		physical.put("province", "440000");
		physical.put("city", "440100");
		physical.put("county", "440106");
		return physical;
	}

	/**
	 * Opens the area dialog behind the given field and taps its first entry; it reads the newest
	 * dialog, which works because the click opens it synchronously.
	 */
	private static void pickArea(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_address_listView);
		areas.performItemClick(null, 0, 0);
	}

	/** Picks a photo from the gallery, crops it and lets it upload. */
	private static void uploadPhoto(Activity form) throws Exception {
		GridView photos = (GridView) form.findViewById(R.id.gv_image);
		form.findViewById(R.id.iv_addImg).performClick();
		// This choice in the photo dialog opens the gallery, as the ACTION_GET_CONTENT check
		// confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Hands back a real file URI, after which the form starts a crop screen for a result.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		// The crop result carries the bitmap in the "data" extra; the upload starts from there.
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888)));
		// The upload is asynchronous; the grid holding one entry marks it done.
		waitFor(() -> photos.getAdapter().getCount() == 1);
	}

	/** Opens the business hours picker and confirms the times it shows. */
	private static void pickBusinessHours(Activity form) {
		form.findViewById(R.id.rl_businessHour).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_time_sure_btn).performClick();
		// The picker's default times are not fixed by the test, so any HH:MM-HH:MM text is
		// accepted.
		assertTrue(text(form, R.id.tv_businessHour).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
	}

	private static File photo() throws Exception {
		// Writes a blank PNG into the cache dir so the gallery result points at a real, readable
		// file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static String photoUrl() {
		// A photo URL served by the test backend, used for every store made in these tests.
		return ShopBackend.baseUrl() + "/upload?id=0";
	}
}
