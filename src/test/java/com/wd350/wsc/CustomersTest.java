/*
 * Robolectric tests that drive the customer-service contact screens and the store-member points
 * screens against the backend started in setUp. Each test starts the backend, logs a merchant in
 * and creates a store. It then opens activities through the AppTestSupport helpers, clicks views
 * and checks view text, toasts and the backend rows read through Data.table. The private helpers
 * at the bottom carry the shared flows: opening the customer tab's single row for editing, filling
 * the contact form, answering the gallery and crop activities with canned results, uploading a
 * picture and opening a member's points dialog.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.clickShopItem;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.openMain;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.post;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.rows;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.wd350.wsc.activity.CustomerAddActivity;
import com.wd350.wsc.activity.CustomerEditActivity;
import com.wd350.wsc.activity.CustomerVipActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.constants.RequestUrlConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import shopbackend.CustomerApi;
import shopbackend.Data;
import shopbackend.StoreApi;

/** Customer-service contacts of the customer tab and the store's members with their points. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

	/**
	 * Login answer for the test merchant; its "uid" entry is needed to create the store, and the
	 * whole map is handed to openMain.
	 */
	private Map<String, Object> merchant;
	/**
	 * Store id taken from addStore's answer as a string; it is used by openMain, openStore and
	 * addMember.
	 */
	private String storeId;

	/**
	 * Runs before every test in this order, because addStore needs the uid that login returns.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login("13900000001", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "小茶馆").get("store_id").toString();
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void addsTwoCustomersFromTheCustomerTabAndSeesThemListed() throws Exception {
		ActivityController<MainActivity> main = openMain(merchant, storeId, "小茶馆");
		main.get().findViewById(R.id.activity_main_bottom_02).performClick();
		settle();
		// With no customer added yet, the tab shows its empty-state view.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_noMessage).getVisibility());

		// addCustomer waits for the form to finish, so the second customer is only entered after
		// the first is saved.
		addCustomer(main.get(), "小王", "13911112222");
		addCustomer(main.get(), "小李", "13933334444");

		main.pause().resume(); // back on the tab: it loads the list again
		ListView list = (ListView) main.get().findViewById(R.id.Xlistview_customer);
		// The list fills asynchronously, so this polls until both rows are present; the rows are
		// expected in the order they were added.
		waitFor(() -> rows(list).getCount() == 2);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("昵称:小王", text(row(list, 0), R.id.tv_customerNickName));
		assertEquals("昵称:小李", text(row(list, 1), R.id.tv_customerNickName));
		// Every contact entered by fill uses QQ 10001.
		assertEquals("QQ:10001", text(row(list, 0), R.id.tv_customerQQ));
		// The stored avatar is an upload address, which shows that the cropped picture was
		// uploaded before the save.
		assertTrue(Data.table("customer").find("nickname", "小王").get("avatar").toString().contains("/upload?id="));
	}

	@Test
	public void editsACustomerFromTheList() throws Exception {
		// The contact is created by a direct request, so only the edit screen goes through the UI.
		addCustomerByCall("小王", "13911112222");
		CustomerEditActivity edit = editTheListedCustomer();
		// The edit form is prefilled from the stored row.
		assertEquals("13911112222", text(edit, R.id.et_phone));
		type(edit, R.id.et_nickName, "王经理");
		type(edit, R.id.et_intro, "售后问题找我");
		edit.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Looked up by phone because the nickname has changed; a count of one shows the edit
		// updated the row rather than adding another.
		Map<String, Object> saved = Data.table("customer").find("tel", "13911112222");
		assertEquals("王经理", saved.get("nickname"));
		assertEquals("售后问题找我", saved.get("intro"));
		assertEquals(1, Data.table("customer").rows.size());
	}

	@Test
	public void listsMembersOpensOneAndGivesAndTakesPoints() throws Exception {
		CustomerApi.addMember(storeId, "张三", "13700000001");
		CustomerApi.addMember(storeId, "李四", "13700000002");
		// This member belongs to another store, so the list must hold only this store's two.
		CustomerApi.addMember("999", "别家会员", "13700000003");
		ActivityController<MainActivity> main = openMain(merchant, storeId, "小茶馆");
		clickShopItem(main.get(), "客户会员");
		CustomerVipActivity vip = next(main.get(), CustomerVipActivity.class);
		RecyclerView list = (RecyclerView) vip.findViewById(R.id.XRecyclerView_customervip);
		waitForRows(list, 2);
		View zhang = row(list, 0);
		assertEquals("昵称:张三", text(zhang, R.id.tv_customerVipNickname));
		// New members start at zero points.
		assertEquals("积分:0", text(zhang, R.id.tv_customerVipPoint));

		zhang.findViewById(R.id.tv_customerVipPointSet).performClick();
		changePoints(ShadowDialog.getLatestDialog(), "50", "到店消费奖励");
		waitFor(() -> "积分修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so the next wait cannot pass on the toast left by the first change.
		ShadowToast.reset();
		zhang.findViewById(R.id.tv_customerVipPointSet).performClick();
		Dialog take = ShadowDialog.getLatestDialog();
		take.findViewById(R.id.ll_minus).performClick(); // 0 -> -1
		// The field is overwritten with -20 after the minus click, so the balance becomes 0 + 50 −
		// 20 = 30.
		changePoints(take, "-20", "兑换礼品");
		waitFor(() -> "积分修改成功".equals(ShadowToast.getTextOfLatestToast()));

		zhang.findViewById(R.id.tv_customerVipDetail).performClick();
		// The detail dialog fills in asynchronously, so this waits until it has the point view and
		// that view shows 30.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_point) != null
				&& "店铺积分:30".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_point))));
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("会员:张三", text(detail.findViewById(R.id.tv_nickName)));
		assertEquals("联系电话:13700000001", text(detail.findViewById(R.id.tv_phone)));
		// One log row for each accepted change.
		assertEquals(2, Data.table("point_log").rows.size());
	}

	@Test
	public void theCustomerTabsLeftButtonSwitchesTheReceptionChoice() throws Exception {
		ActivityController<MainActivity> main = openMain(merchant, storeId, "小茶馆");
		main.get().findViewById(R.id.activity_main_bottom_02).performClick();
		settle();
		// The button opens a dialog whose first option is marked by default. Picking the second
		// closes the dialog, swaps the title icon to icon_customer_02 and moves the mark to the
		// second option when the dialog is reopened.
		main.get().findViewById(R.id.title_customer_right_01).performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, choices.findViewById(R.id.alert_dialog_rel01_img).getVisibility());
		assertEquals("我只接待咨询中的客户", text(choices, R.id.alert_dialog_rel02_text));
		choices.findViewById(R.id.alert_dialog_rel02).performClick();
		assertFalse(choices.isShowing());
		ImageView icon = (ImageView) main.get().findViewById(R.id.title_customer_right_01_img);
		assertEquals(R.drawable.icon_customer_02, shadowOf(icon.getDrawable()).getCreatedFromResId());
		main.get().findViewById(R.id.title_customer_right_01).performClick();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_rel02_img).getVisibility());
	}

	@Test
	public void anEmptyNameIsRefusedByTheForm() throws Exception {
		// The form is built directly rather than from the tab, with the store opened first through
		// openStore.
		openStore(storeId);
		CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
		// Only QQ is typed and the nickname stays empty; the refusal toast shows without any wait,
		// and the form stays open.
		type(add, R.id.et_qq, "10001");
		add.findViewById(R.id.tv_saveEdit).performClick();
		assertEquals("请输入客服昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void aBadPhoneIsRefusedWithTheServersMessage() throws Exception {
		openStore(storeId);
		CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
		// A five-digit phone number; an avatar is still picked, and the test expects the refusal
		// text from the server's reply rather than from the form.
		fill(add, "小王", "12345");
		pickAvatar(add);
		add.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(() -> "请输入正确的联系电话".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		// A refused request leaves no contact row.
		assertEquals(0, Data.table("customer").rows.size());
	}

	@Test
	public void pointsChangeNeedsAValueAndAReason() throws Exception {
		CustomerApi.addMember(storeId, "张三", "13700000001");
		Dialog dialog = pointsDialog();
		((EditText) dialog.findViewById(R.id.et_changePoint)).setText("");
		// An empty value is refused before the reason is checked; with 10 but no reason the reason
		// message follows, and the dialog stays open throughout.
		dialog.findViewById(R.id.tv_save).performClick();
		assertEquals("请操作积分", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_changePoint)).setText("10");
		dialog.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void pointsCannotBeTakenBelowZero() throws Exception {
		Map<String, Object> member = CustomerApi.addMember(storeId, "张三", "13700000001");
		// Taking 5 from a balance of 0 would go negative; afterwards the stored point is still the
		// string "0" and nothing is logged.
		changePoints(pointsDialog(), "-5", "扣分");
		settle();
		assertEquals("0", Data.table("fans").find("uid", member.get("uid")).get("point"));
		assertEquals(0, Data.table("point_log").rows.size());
	}

	@Test
	public void anAvatarTheCropToolSavesToAFileIsUploadedWhenAddingAndEditing() throws Exception {
		openStore(storeId);
		CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
		fill(add, "小王", "13911112222");
		// Same as pickAvatar, except the crop result is a file address instead of a bitmap extra.
		pickAvatarCroppedToFile(add);
		add.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(add::isFinishing);
		String first = Data.table("customer").find("nickname", "小王").get("avatar").toString();
		assertTrue(first.contains("/upload?id="));

		CustomerEditActivity edit = editTheListedCustomer();
		pickAvatarCroppedToFile(edit);
		edit.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(edit::isFinishing);
		String second = Data.table("customer").find("nickname", "小王").get("avatar").toString();
		assertTrue(second.contains("/upload?id="));
		// Different addresses show that the edit uploaded a new picture rather than keeping the
		// first.
		assertFalse(first.equals(second));
	}

	@Test
	public void pointsCountFromZeroAfterTheFieldIsCleared() throws Exception {
		CustomerApi.addMember(storeId, "张三", "13700000001");
		Dialog dialog = pointsDialog();
		((EditText) dialog.findViewById(R.id.et_changePoint)).setText("");
		// With the field empty, add gives 1 and minus gives -1, so an empty value counts as 0.
		dialog.findViewById(R.id.ll_add).performClick();
		assertEquals("1", text(dialog, R.id.et_changePoint));
		((EditText) dialog.findViewById(R.id.et_changePoint)).setText("");
		dialog.findViewById(R.id.ll_minus).performClick();
		assertEquals("-1", text(dialog, R.id.et_changePoint));
	}

	// ------------------------------------------------------------------ helpers

	/** The customer tab's one row, 小王, opened on the edit screen. */
	private CustomerEditActivity editTheListedCustomer() throws Exception {
		// Expects exactly one contact to exist and waits for the list to show that single row.
		ActivityController<MainActivity> main = openMain(merchant, storeId, "小茶馆");
		main.get().findViewById(R.id.activity_main_bottom_02).performClick();
		settle();
		ListView list = (ListView) main.get().findViewById(R.id.Xlistview_customer);
		waitFor(() -> rows(list).getCount() == 1);
		row(list, 0).findViewById(R.id.tv_edit).performClick();
		CustomerEditActivity edit = next(main.get(), CustomerEditActivity.class);
		// Waits for the loaded nickname, so this helper only fits a contact named 小王.
		waitFor(() -> "小王".equals(text(edit, R.id.et_nickName)));
		return edit;
	}

	/**
	 * Posts the "add" action to CUSTOMER_SET with a freshly uploaded avatar; an err_code of 0 in
	 * the reply is required.
	 */
	private void addCustomerByCall(String nickname, String tel) throws Exception {
		openStore(storeId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "add");
		params.addBodyParameter("qq", "10001");
		params.addBodyParameter("avatar", uploadPicture());
		params.addBodyParameter("nickname", nickname);
		params.addBodyParameter("truename", "王五");
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("email", "kf@example.com");
		params.addBodyParameter("intro", "在线客服");
		assertTrue(post(RequestUrlConsts.CUSTOMER_SET, params).contains("\"err_code\":0"));
	}

	/** Uploads a small picture through UPLOAD_IMG and returns its address. */
	private static String uploadPicture() throws Exception {
		// An 8×8 PNG in a temporary file is enough for the upload endpoint.
		File file = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file, "image/png");
		String answer = post(RequestUrlConsts.UPLOAD_IMG, params);
		// The upload reply carries the picture address in its err_msg field, which is read as a
		// string.
		return new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("err_msg").getAsString();
	}

	/** The customer tab's add button, the form filled with a gallery avatar, saved. */
	private static void addCustomer(MainActivity main, String nickname, String tel) throws Exception {
		// The add button opens CustomerAddActivity, and next returns that started activity.
		main.findViewById(R.id.title_customer_right_add).performClick();
		CustomerAddActivity add = next(main, CustomerAddActivity.class);
		fill(add, nickname, tel);
		pickAvatar(add);
		add.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Only nickname and phone vary; QQ, real name, email and intro are always the same values.
	 */
	private static void fill(Activity form, String nickname, String tel) {
		type(form, R.id.et_qq, "10001");
		type(form, R.id.et_nickName, nickname);
		type(form, R.id.et_realName, "王五");
		type(form, R.id.et_phone, tel);
		type(form, R.id.et_email, "kf@example.com");
		type(form, R.id.et_intro, "在线客服");
	}

	/** Avatar from the gallery: the picked image goes to the crop tool, whose bitmap is uploaded. */
	private static void pickAvatar(Activity form) throws Exception {
		// The avatar dialog's second option starts a GET_CONTENT request. Answering it with a
		// content address makes the form start the crop action, and answering that with a 330×330
		// bitmap in "data" starts the upload, whose success toast is awaited.
		form.findViewById(R.id.iv_addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888);
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Avatar from the gallery, where the crop tool saves the cropped picture to a file and hands back its address. */
	private static void pickAvatarCroppedToFile(Activity form) throws Exception {
		form.findViewById(R.id.iv_addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(form).getNextStartedActivity();
		File file = File.createTempFile("crop", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Reset before the crop result, because an upload earlier in the same test leaves the
		// success toast behind and the wait would pass at once.
		ShadowToast.reset();
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The points dialog of the member list's first row. */
	private Dialog pointsDialog() throws Exception {
		// The member screen is built directly after openStore, and the helper waits for one row
		// before clicking that row's points button.
		openStore(storeId);
		CustomerVipActivity vip = Robolectric.buildActivity(CustomerVipActivity.class).setup().get();
		RecyclerView list = (RecyclerView) vip.findViewById(R.id.XRecyclerView_customervip);
		waitForRows(list, 1);
		row(list, 0).findViewById(R.id.tv_customerVipPointSet).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills the value and reason and presses save without waiting; callers wait for the toast or
	 * settle themselves.
	 */
	private static void changePoints(Dialog dialog, String change, String reason) {
		((EditText) dialog.findViewById(R.id.et_changePoint)).setText(change);
		((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
		dialog.findViewById(R.id.tv_save).performClick();
	}
}
