/*
 * Tests the store management screens: name and intro, templates, certification, contact details
 * with a position picked on the map, platform services and trade guarantee. setUp starts the
 * backend, logs in, adds one store and opens it on the server, and the screens the tests open then
 * work on that store. Tests move from a screen to the one it starts through next(...), enter text
 * through type(...), and check both the screen and the backend records, the store map and
 * Data.table rows. The private helpers seed the certification items and the local area table,
 * write a gallery photo, pick an address on the map and build grid cells.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.open;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd350.wsc.activity.ContactUsActivity;
import com.wd350.wsc.activity.MapViewActivity;
import com.wd350.wsc.activity.ModifyStoreInfoActivity;
import com.wd350.wsc.activity.PlatformServiceActivity;
import com.wd350.wsc.activity.ShopInformationActivity;
import com.wd350.wsc.activity.ShopManagerActivity;
import com.wd350.wsc.activity.StoreApproveActivity;
import com.wd350.wsc.activity.StoreTemplateActivity;
import com.wd350.wsc.activity.StoreTemplateDescActivity;
import com.wd350.wsc.activity.TradeGuaranteeActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.MyHelper;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import shopbackend.Data;
import shopbackend.StoreApi;

@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {

	/**
	 * Backend record of the test store; tests read store_id and the saved contact from it.
	 */
	private Map<String, Object> store;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		Map<String, Object> merchant = AppTestSupport.login("13800000001", "123456", "0");
		store = StoreApi.addStore(merchant.get("uid"), "老王的店");
		// openStore needs the id from addStore, so the store must exist first.
		openStore(store.get("store_id").toString());
	}

	@Test
	public void nameAndIntroAreSavedAndReadBack() throws Exception {
		ShopInformationActivity info = open(ShopInformationActivity.class);
		// The store name comes from the backend, so the test waits for it.
		waitFor(() -> "老王的店".equals(text(info, R.id.tv_storeName)));

		info.findViewById(R.id.rl_storeName).performClick();
		ModifyStoreInfoActivity modify = next(info, ModifyStoreInfoActivity.class);
		// The edit screen starts with the current name.
		assertEquals("老王的店", text(modify, R.id.modify_ed));
		type(modify, R.id.modify_ed, "老王的新店");
		modify.findViewById(R.id.modify_save).performClick();
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.rl_storeIntro).performClick();
		ModifyStoreInfoActivity intro = next(info, ModifyStoreInfoActivity.class);
		// The intro is edited in the signature field, not in modify_ed.
		type(intro, R.id.modify_ed_signature, "只卖自家种的水果");
		intro.findViewById(R.id.modify_save).performClick();
		waitFor(intro::isFinishing);

		// A fresh screen shows the saved values came back from the server, not from the old
		// screen.
		ShopInformationActivity again = open(ShopInformationActivity.class);
		waitFor(() -> "老王的新店".equals(text(again, R.id.tv_storeName)));
		again.findViewById(R.id.rl_storeIntro).performClick();
		// Reopening the intro shows the saved text in the signature field.
		assertEquals("只卖自家种的水果", text(next(again, ModifyStoreInfoActivity.class), R.id.modify_ed_signature));
	}

	@Test
	public void anEmptyStoreNameIsRefusedAndTheScreenStays() throws Exception {
		ShopInformationActivity info = open(ShopInformationActivity.class);
		waitFor(() -> "老王的店".equals(text(info, R.id.tv_storeName)));
		info.findViewById(R.id.rl_storeName).performClick();
		ModifyStoreInfoActivity modify = next(info, ModifyStoreInfoActivity.class);
		// Clearing the name, then saving, must be refused.
		type(modify, R.id.modify_ed, "");
		modify.findViewById(R.id.modify_save).performClick();
		waitFor(() -> "请输入店铺名称".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal toast comes while the edit screen stays open.
		assertFalse(modify.isFinishing());
	}

	@Test
	public void aPickedTemplateIsMarkedInUse() throws Exception {
		// Two templates; the second, at position 1, is the one picked below.
		StoreApi.addTemplate("鲜花", RequestUrlConsts.getServiceBaseUrl() + "/upload?id=flower");
		StoreApi.addTemplate("美食", RequestUrlConsts.getServiceBaseUrl() + "/upload?id=food");
		ShopManagerActivity manager = open(ShopManagerActivity.class);
		manager.findViewById(R.id.ll_storetemplate).performClick();
		StoreTemplateActivity templates = next(manager, StoreTemplateActivity.class);
		GridView grid = (GridView) templates.findViewById(R.id.gv_storeTemplate);
		// The grid fills from the backend, so the test waits for both templates.
		waitFor(() -> grid.getAdapter().getCount() == 2);

		// Position 1 and id 1 select the second template; its name becomes the detail screen's
		// title.
		grid.performItemClick(null, 1, 1);
		StoreTemplateDescActivity desc = next(templates, StoreTemplateDescActivity.class);
		assertEquals("美食", text(desc, R.id.title_second_title));
		desc.findViewById(R.id.tv_use).performClick();
		waitFor(desc::isFinishing);
		// Using the template shows a success toast and closes the detail screen.
		assertEquals("启用成功", ShadowToast.getTextOfLatestToast());

		StoreTemplateActivity again = open(StoreTemplateActivity.class);
		GridView grid2 = (GridView) again.findViewById(R.id.gv_storeTemplate);
		waitFor(() -> grid2.getAdapter().getCount() == 2);
		// In the reloaded grid the tv_use mark is hidden on the first template and shown on the
		// picked one.
		assertEquals(View.GONE, cell(grid2, 0).findViewById(R.id.tv_use).getVisibility());
		assertEquals(View.VISIBLE, cell(grid2, 1).findViewById(R.id.tv_use).getVisibility());
	}

	@Test
	public void certificationWithAnUploadedImageIsSubmittedAndAwaitsReview() throws Exception {
		// Seeds the four certification items before the form loads them.
		approveForm();
		ShopManagerActivity manager = open(ShopManagerActivity.class);
		// A store with no submission shows the not-certified status.
		waitFor(() -> "未认证".equals(text(manager, R.id.tv_approve)));
		manager.findViewById(R.id.rl_approve).performClick();
		StoreApproveActivity form = next(manager, StoreApproveActivity.class);
		// The form adds its rows from the backend items; rl_view4, the image row, has children
		// once they are loaded.
		waitFor(() -> ((ViewGroup) form.findViewById(R.id.rl_view4)).getChildCount() > 0);
		// Rows follow the item order: view1 is the select, which shows its first option, view2 the
		// company, view3 the phone.
		assertEquals("个人", text(form.findViewById(R.id.rl_view1), R.id.tv_selectValue));
		type(form.findViewById(R.id.rl_view2), R.id.et_input, "老王水果有限公司");
		type(form.findViewById(R.id.rl_view3), R.id.et_input, "13800000009");

		View image = form.findViewById(R.id.rl_view4);
		image.findViewById(R.id.tv_uploadImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		// getNextStartedActivityForResult gives the Intent the form started; passing that same
		// Intent back makes the result match the request.
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery answers with a file Uri from photo().
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888)));
		// After the upload the image row shows the picture and hides its upload button.
		waitFor(() -> image.findViewById(R.id.iv_certificate).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, image.findViewById(R.id.tv_uploadImg).getVisibility());

		form.findViewById(R.id.tv_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("提交成功，请等待平台审核", ShadowToast.getTextOfLatestToast());
		@SuppressWarnings("unchecked")
		Map<String, String> values = (Map<String, String>) Data.table("store_approve").find("store_id", store.get("store_id")).get("values");
		assertEquals("老王水果有限公司", values.get("company"));
		// The licence value is an upload address on the service's base URL.
		assertTrue(values.get("license").startsWith(RequestUrlConsts.getServiceBaseUrl() + "/upload?id="));

		ShopManagerActivity after = open(ShopManagerActivity.class);
		// After submitting, the status shows the pending review label.
		waitFor(() -> "审核中".equals(text(after, R.id.tv_approve)));
	}

	@Test
	public void certificationRefusesEmptyFieldsABadPhoneAndAMissingImage() throws Exception {
		approveForm();
		// Opened directly; the same four items are seeded.
		StoreApproveActivity form = open(StoreApproveActivity.class);
		waitFor(() -> ((ViewGroup) form.findViewById(R.id.rl_view4)).getChildCount() > 0);

		// Each save stops at the first rule that fails: first an empty required field, then a
		// phone that is not a number, then the missing image.
		form.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入", ShadowToast.getTextOfLatestToast());
		type(form.findViewById(R.id.rl_view2), R.id.et_input, "老王水果有限公司");
		type(form.findViewById(R.id.rl_view3), R.id.et_input, "138-0000-0009");
		form.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
		type(form.findViewById(R.id.rl_view3), R.id.et_input, "13800000009");
		form.findViewById(R.id.tv_save).performClick();
		assertEquals("选择图片", ShadowToast.getTextOfLatestToast());
		// Settling lets any request the clicks started reach the backend before the check that
		// nothing was stored.
		AppTestSupport.settle();
		assertTrue(Data.table("store_approve").rows.isEmpty());
	}

	@Test
	public void contactDetailsAreSavedWithThePickedPosition() throws Exception {
		ContactUsActivity contact = contactPickedOnTheMap();
		// The map result filled in the area names.
		assertEquals("天河区", text(contact, R.id.activity_change_address_area));

		// Each pickArea chooses the first entry of its list; with one row per level in the area
		// table that keeps the same names.
		pickArea(contact, R.id.activity_change_address_province);
		pickArea(contact, R.id.activity_change_address_city);
		pickArea(contact, R.id.activity_change_address_area);
		type(contact, R.id.et_phone1, "020");
		type(contact, R.id.et_phone2, "88886666");
		contact.findViewById(R.id.tv_save).performClick();
		waitFor(contact::isFinishing);
		// Saving finishes the screen with a success toast.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		ContactUsActivity again = open(ContactUsActivity.class);
		// A fresh contact screen loads the saved data from the backend, so the test waits for the
		// number.
		waitFor(() -> "88886666".equals(text(again, R.id.et_phone2)));
		assertEquals("020", text(again, R.id.et_phone1));
		assertEquals("广东省", text(again, R.id.activity_change_address_province));
		assertEquals("广州市", text(again, R.id.activity_change_address_city));
		assertEquals("天河区", text(again, R.id.activity_change_address_area));
		assertEquals("天河路100号", text(again, R.id.et_address));
	}

	@Test
	public void aPositionPickedOnTheMapIsSavedWithItsCoordinatesAndAreaCodes() throws Exception {
		// Here the areas are not picked again, so the saved codes come only from the map pick.
		ContactUsActivity contact = contactPickedOnTheMap();
		type(contact, R.id.et_phone1, "020");
		type(contact, R.id.et_phone2, "88886666");
		contact.findViewById(R.id.tv_save).performClick();
		waitFor(contact::isFinishing);

		Map<?, ?> saved = (Map<?, ?>) store.get("contact");
		// The saved contact holds the area codes that areas() gives the three names: province,
		// city and county.
		assertEquals(Arrays.asList("440000", "440100", "440106"),
				Arrays.asList(saved.get("province"), saved.get("city"), saved.get("county")));
		assertEquals(Arrays.asList("116.404", "39.915"), Arrays.asList(saved.get("m_long"), saved.get("m_lat"))); // the map's position
	}

	@Test
	public void contactFormRefusesAnEmptyPhone() throws Exception {
		ContactUsActivity contact = open(ContactUsActivity.class);
		// Lets the screen load before the save is clicked.
		AppTestSupport.settle();
		contact.findViewById(R.id.tv_save).performClick();
		// With both phone fields empty, the area code is asked for first; with an area code but no
		// number, the number.
		assertEquals("请输入区号", ShadowToast.getTextOfLatestToast());
		type(contact, R.id.et_phone1, "020");
		contact.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		AppTestSupport.settle();
		// No contact is saved when the check refuses.
		assertEquals(null, store.get("contact"));
	}

	@Test
	public void platformServicesListThePlatformsContacts() throws Exception {
		// The tips contain an HTML line break, which the screen shows as a newline.
		StoreApi.setPlatformTips("工作时间 9:00-18:00<br>请先说明店铺名称");
		// Two service contacts, expected in this order.
		StoreApi.addPlatformService("10001");
		StoreApi.addPlatformService("10002");
		PlatformServiceActivity services = open(PlatformServiceActivity.class);
		RecyclerView list = (RecyclerView) services.findViewById(R.id.XRecyclerView_platformservice);
		waitFor(() -> "工作时间 9:00-18:00\n请先说明店铺名称".equals(text(services, R.id.tv_tip)));
		// As with any RecyclerView, children exist only after measure and layout, so the list gets
		// a 480 by 800 frame first.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		StringBuilder shown = new StringBuilder();
		// Collects each child's tv_qq text in layout order, each followed by a space; children
		// without that view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView qq = (TextView) list.getChildAt(i).findViewById(R.id.tv_qq);
			if (qq != null) {
				shown.append(qq.getText()).append(' ');
			}
		}
		// Both numbers in order, with the trailing space the loop adds.
		assertEquals("10001 10002 ", shown.toString());
	}

	@Test
	public void tradeGuaranteeShowsWhetherTheStoreHasJoined() throws Exception {
		ShopManagerActivity manager = open(ShopManagerActivity.class);
		// A new store has not joined, and the status shows the not-joined label.
		waitFor(() -> "未开通".equals(text(manager, R.id.tv_tradeGuarantee)));
		manager.findViewById(R.id.rl_tradeGuarantee).performClick();
		TradeGuaranteeActivity trade = next(manager, TradeGuaranteeActivity.class);
		assertEquals("您尚未加入担保交易", text(trade, R.id.tv_trade));

		// Joining is set on the backend, so the change appears only on a freshly opened screen.
		StoreApi.setDanbao(store.get("store_id").toString(), true);
		ShopManagerActivity after = open(ShopManagerActivity.class);
		waitFor(() -> "已开通".equals(text(after, R.id.tv_tradeGuarantee)));
		after.findViewById(R.id.rl_tradeGuarantee).performClick();
		assertEquals("担保交易已开通", text(next(after, TradeGuaranteeActivity.class), R.id.tv_trade));
	}

	/** The platform's certification form: a choice, a name, a phone number and a licence photo. */
	private static void approveForm() {
		// Each item is key, label, type, rules and options; the order sets the form rows, from
		// rl_view1 to rl_view4.
		StoreApi.addApproveItem("store_type", "店铺类型", "select", Collections.<String>emptyList(), Arrays.asList("个人", "企业"));
		StoreApi.addApproveItem("company", "公司名称", "text", Collections.singletonList("required"), Collections.<String>emptyList());
		StoreApi.addApproveItem("phone", "联系电话", "text", Arrays.asList("required", "number"), Collections.<String>emptyList());
		StoreApi.addApproveItem("license", "营业执照", "image", Collections.singletonList("required"), Collections.<String>emptyList());
	}

	/** 联系我们, with 广东省 广州市 天河区 天河路100号 picked on the map. */
	private static ContactUsActivity contactPickedOnTheMap() throws Exception {
		// Seeds the area table before the pick, so the names typed on the map have codes.
		areas();
		ShopManagerActivity manager = open(ShopManagerActivity.class);
		manager.findViewById(R.id.rl_contactUs).performClick();
		ContactUsActivity contact = next(manager, ContactUsActivity.class);
		AppTestSupport.settle();
		// The location row starts the map screen for a result.
		contact.findViewById(R.id.ll_location).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(contact).getNextStartedActivityForResult();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, pick.intent).setup().get();
		type(map, R.id.activity_change_address_province, "广东省");
		type(map, R.id.activity_change_address_city, "广州市");
		type(map, R.id.activity_change_address_area, "天河区");
		type(map, R.id.et_address, "天河路100号");
		map.findViewById(R.id.tv_confirmAddress).performClick();
		// The map's result code and Intent are handed back to the contact screen as its activity
		// result.
		shadowOf(contact).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// The contact screen fills its address from that result.
		waitFor(() -> "天河路100号".equals(text(contact, R.id.et_address)));
		return contact;
	}

	/** The area table the app fills from its area list at start. */
	private static void areas() {
		// Opens the app's area database and adds one province, one city and one district.
		MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
		AreaVo area = new AreaVo();
		// Each AreaVo is code, name and parent code; the province's parent is "0", and each lower
		// level points to the code above it.
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440000", "广东省", "0"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440100", "广州市", "440000"));
		area.addd(helper, helper.getWritableDatabase(), new AreaVo("440106", "天河区", "440100"));
	}

	private static void pickArea(Activity activity, int id) {
		// Clicking an area field opens a dialog with a list of choices; item 0 is chosen.
		activity.findViewById(id).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_address_listView);
		list.performItemClick(null, 0, 0);
	}

	/** The gallery's answer: an image file on the device. */
	private static File photo() throws Exception {
		// Written to the cache folder so the gallery result can point at a real image file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed so the PNG bytes are fully written before the file is used.
		out.close();
		return file;
	}

	private static View cell(GridView grid, int position) {
		// getView with a null convertView builds a fresh cell for that position each call, so no
		// layout of the grid is needed.
		return grid.getAdapter().getView(position, null, grid);
	}
}
