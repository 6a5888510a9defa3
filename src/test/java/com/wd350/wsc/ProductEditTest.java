/*
 * Drives the product add, edit, specification, postage and buyer-message screens under Robolectric
 * against an in-process backend, then checks what reached the backend's tables. Each test starts
 * from setUp's store and two-level category. It taps views, hands activity results back by hand
 * through shadowOf(...).receiveResult, and waits for toasts or adapter counts because loading is
 * asynchronous. The private step helpers at the bottom chain those taps: addScreen, then fillIn or
 * its parts, then addSpecifications before any saveSku. Several tests change the map returned by
 * ProductApi.addProduct before opening a screen and read that same map after a save, so their
 * assertions rely on it tracking the stored row.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.frame;
import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.wd350.wsc.activity.ProductAddActivity;
import com.wd350.wsc.activity.ProductAddMessageActivity;
import com.wd350.wsc.activity.ProductEditActivity;
import com.wd350.wsc.activity.ProductEditContinueActivity;
import com.wd350.wsc.activity.ProductManageActivity;
import com.wd350.wsc.activity.ProductMessageActivity;
import com.wd350.wsc.activity.ProductPostageActivity;
import com.wd350.wsc.activity.ProductPropertyAddActivity;
import com.wd350.wsc.constants.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopbackend.Data;
import shopbackend.ProductApi;
import shopbackend.StoreApi;

@RunWith(RobolectricTestRunner.class)
public class ProductEditTest {

	/**
	 * Id of the store made in setUp; each screen is opened with it as the "store_id" extra, and it
	 * is also copied into the static Constant.store_id.
	 */
	private String storeId;

	/**
	 * Order matters: the backend must run before login, login yields the uid the store needs, and
	 * Constant.store_id is set before any activity is built.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		Map<String, Object> merchant = AppTestSupport.login("13800000009", "123456", "0");
		storeId = StoreApi.addStore(merchant.get("uid"), "茶叶小铺").get("store_id").toString();
		Constant.store_id = storeId;
		openStore(storeId);
		// Parent id "0" makes this a top-level category; the next line nests 绿茶 under its cat_id,
		// which is why the category label reads "茶叶-绿茶".
		Map<String, Object> tea = ProductApi.addCategory("茶叶", "0");
		ProductApi.addCategory("绿茶", tea.get("cat_id"));
	}

	/**
	 * Full add path: name, price, category, image, group and two SKUs, then publish, then find the
	 * product in the on-sale list and open it for editing.
	 */
	@Test
	public void addsAProductWithTwoSkusAndFindsItInTheList() throws Exception {
		Map<String, Object> group = ProductApi.addGroup(storeId, "新品上市");
		ProductApi.addProperty("颜色");
		ActivityController<ProductAddActivity> controller = addScreen();
		ProductAddActivity add = controller.get();
		type(add, R.id.et_name, "龙井礼盒");
		type(add, R.id.et_price, "99");
		type(add, R.id.et_quantity, "1");
		pickCategory(add);
		assertEquals("茶叶-绿茶", text(add, R.id.tv_category));
		addImage(add);
		pickGroup(add);
		assertEquals("已设置", text(add, R.id.tv_group));
		addSpecifications(add, "红色", "蓝色");
		// Red is saved at price 10 with stock 5 and blue at 12 with stock 7, so the lowest price
		// is 10.0 and total stock is 12.0, as asserted below.
		saveSku(add, 0, "10", "5");
		saveSku(add, 1, "12", "7");

		// tv_up saves the product for sale; the storehouse button tv_inWarehouse is used in other
		// tests.
		add.findViewById(R.id.tv_up).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> saved = Data.table("product").find("name", "龙井礼盒");
		assertEquals("10.0", saved.get("price")); // 有规格时价格取最低的规格价
		assertEquals("12.0", saved.get("quantity")); // 库存是各规格之和
		// Only one group exists and pickGroup checks it, so group_ids holds just that group id.
		assertEquals(group.get("group_id"), saved.get("group_ids"));
		assertEquals(1, ((List<?>) saved.get("images")).size());
		assertEquals(2, ((List<?>) saved.get("skus")).size());
		assertEquals(Data.table("product_category").find("cat_name", "绿茶").get("cat_id"), saved.get("category_id"));

		// Robolectric records the started intent without launching it, so the list screen is built
		// from that intent by hand.
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(ProductManageActivity.class.getName(), next.getComponent().getClassName());
		ProductManageActivity list = Robolectric.buildActivity(ProductManageActivity.class, next).setup().get();
		RecyclerView selling = (RecyclerView) list.findViewById(R.id.product_selling_recyclerview);
		// The list loads asynchronously; frame() then lays the rows out so row(...) can reach
		// their child views.
		waitFor(() -> selling.getAdapter().getItemCount() == 1);
		frame();
		assertEquals("龙井礼盒", text(row(selling, 0), R.id.tv_productName));
		assertEquals("￥10.0", text(row(selling, 0), R.id.tv_productPrice));

		// The row's "more" button opens the action menu, and the edit entry in it starts the edit
		// screen.
		row(selling, 0).findViewById(R.id.adapter_product_manager_more).performClick();
		row(selling, 0).findViewById(R.id.list_item_black_more_selling_edit).performClick();
		ProductEditActivity edit = next(list, ProductEditActivity.class);
		waitFor(() -> "龙井礼盒".equals(text(edit, R.id.et_name)));
		assertEquals("立即开售", text(edit, R.id.tv_soldTime)); // saved without a sale time
	}

	/**
	 * The camera path: option 01 of the picture dialog starts ACTION_IMAGE_CAPTURE with an output
	 * URI, and the crop screen must be started on that same URI.
	 */
	@Test
	public void aPhotoTakenWithTheCameraIsCroppedAndAdded() throws Exception {
		ProductAddActivity add = addScreen().get();
		add.findViewById(R.id.iv_addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_01).performClick();
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A null result intent is passed, so the screen can only go on through the EXTRA_OUTPUT
		// URI it chose itself.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(photo, crop.getData());
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra, which the screen adds to the
		// image grid.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		GridView images = (GridView) add.findViewById(R.id.gv_image);
		waitFor(() -> images.getAdapter().getCount() == 1);
	}

	/**
	 * A sale time picked on the add screen and saved to the storehouse shows on the edit screen
	 * with ":00" seconds added to the picked text.
	 */
	@Test
	public void aPickedSaleTimeReadsTheSameOnTheEditScreen() throws Exception {
		ProductAddActivity add = addScreen().get();
		fillIn(add, "碧螺春");
		CouponsTest.pickTime(add, R.id.rl_soldTime, 0);
		String picked = text(add, R.id.tv_soldTime);
		// Saving to the storehouse puts the product under the storehouse tab, so the edit entry is
		// reached from there instead of the on-sale tab.
		add.findViewById(R.id.tv_inWarehouse).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

		ProductManageActivity list = next(add, ProductManageActivity.class);
		list.findViewById(R.id.product_manager_storehouse).performClick();
		RecyclerView storehouse = (RecyclerView) list.findViewById(R.id.product_storehouse_recyclerview);
		waitFor(() -> storehouse.getAdapter().getItemCount() == 1);
		frame();
		row(storehouse, 0).findViewById(R.id.adapter_product_manager_more).performClick();
		row(storehouse, 0).findViewById(R.id.list_item_black_more_storehouse_edit).performClick();
		ProductEditActivity edit = next(list, ProductEditActivity.class);
		waitFor(() -> "碧螺春".equals(text(edit, R.id.et_name)));
		assertEquals(picked + ":00", text(edit, R.id.tv_soldTime));
	}

	/**
	 * greenTea is listed at "30.00"; the edit screen shows that price, and after saving 35.00 the
	 * stored price is the typed string "35.00", not a number like the "10.0" of the add path.
	 */
	@Test
	public void editsThePriceOfAProductAndSeesItInTheList() throws Exception {
		Map<String, Object> product = greenTea();

		ProductEditActivity edit = Robolectric.buildActivity(ProductEditActivity.class, editTheListedProduct()).setup().get();
		waitFor(() -> "绿茶".equals(text(edit, R.id.et_name)));
		assertEquals("30.00", text(edit, R.id.et_price));
		assertEquals("茶叶-绿茶", text(edit, R.id.tv_category));
		type(edit, R.id.et_price, "35.00");
		edit.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		// Read from the map greenTea returned, so this assertion relies on that map reflecting the
		// saved row.
		assertEquals("35.00", product.get("price"));

		Intent back = shadowOf(edit).getNextStartedActivity();
		assertEquals(ProductManageActivity.class.getName(), back.getComponent().getClassName());
		ProductManageActivity again = Robolectric.buildActivity(ProductManageActivity.class, back).setup().get();
		RecyclerView list2 = (RecyclerView) again.findViewById(R.id.product_selling_recyclerview);
		waitFor(() -> list2.getAdapter().getItemCount() == 1);
		frame();
		assertEquals("￥35.00", text(row(list2, 0), R.id.tv_productPrice));
	}

	/**
	 * The relation id is put in as a string; the continue screen must show it as set ("已设置") and
	 * saving there must leave it unchanged.
	 */
	@Test
	public void continuingTheEditOfAProductKeepsItsRelatedProducts() throws Exception {
		Map<String, Object> related = ProductApi.addProduct(storeId, "白茶", "20.00", "5", "0");
		Map<String, Object> product = greenTea();
		product.put("relation_product_id", String.valueOf(related.get("product_id")));

		ProductEditActivity edit = Robolectric.buildActivity(ProductEditActivity.class, editTheListedProduct()).setup().get();
		waitFor(() -> "绿茶".equals(text(edit, R.id.et_name)));
		// Lets the edit screen finish loading before "继续编辑" is tapped, so the continue screen gets
		// the loaded product.
		AppTestSupport.settle();
		edit.findViewById(R.id.tv_reModity).performClick(); // 继续编辑
		ProductEditContinueActivity more = next(edit, ProductEditContinueActivity.class);
		assertEquals("已设置", text(more, R.id.tv_relationProduct));
		more.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(related.get("product_id")), product.get("relation_product_id"));
	}

	/**
	 * The "继续添加" path must derive price and stock from the SKUs as tv_up does: lowest price 10.0,
	 * stock 5 + 7 = 12.0.
	 */
	@Test
	public void continuingANewProductKeepsThePriceOfEachSku() throws Exception {
		ProductApi.addProperty("颜色");
		ProductAddActivity add = addScreen().get();
		fillIn(add, "龙井");
		addSpecifications(add, "红色", "蓝色");
		saveSku(add, 0, "10", "5");
		saveSku(add, 1, "12", "7");
		add.findViewById(R.id.tv_reAdd).performClick(); // 继续添加
		ProductEditContinueActivity more = next(add, ProductEditContinueActivity.class);
		more.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> saved = Data.table("product").find("name", "龙井");
		assertEquals("10.0", saved.get("price"));
		assertEquals("12.0", saved.get("quantity"));
		assertEquals(2, ((List<?>) saved.get("skus")).size());
	}

	/**
	 * SKUs saved before a pause and resume must still be there when the product is published.
	 */
	@Test
	public void savedSkusOfANewProductSurviveAVisitToAnotherScreen() throws Exception {
		ProductApi.addProperty("颜色");
		ActivityController<ProductAddActivity> controller = addScreen();
		ProductAddActivity add = controller.get();
		fillIn(add, "龙井");
		addSpecifications(add, "红色", "蓝色");
		saveSku(add, 0, "10", "5");
		saveSku(add, 1, "12", "7");
		controller.pause().resume(); // the user looks at another screen and comes back

		add.findViewById(R.id.tv_up).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ((List<?>) Data.table("product").find("name", "龙井").get("skus")).size());
	}

	/**
	 * Two system properties with two values each are attached to 绿茶, the category pickCategory
	 * selects.
	 */
	@Test
	public void eachChosenAttributeOfANewProductIsSaved() throws Exception {
		Object catId = Data.table("product_category").find("cat_name", "绿茶").get("cat_id");
		ProductApi.addSysProperty(catId, "产地", "国产", "进口");
		ProductApi.addSysProperty(catId, "等级", "特级", "一级");
		ProductAddActivity add = addScreen().get();
		fillIn(add, "龙井");
		add.findViewById(R.id.rl_shuxing).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sx_recyclerview) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		RecyclerView attributes = (RecyclerView) dialog.findViewById(R.id.sx_recyclerview);
		// The dialog's RecyclerView is never laid out on its own here, so it is measured and laid
		// out at 1080×4000 to create a child view for each property row.
		attributes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		attributes.layout(0, 0, 1080, 4000);
		for (int i = 0; i < attributes.getChildCount(); i++) {
			GridView values = (GridView) attributes.getChildAt(i).findViewById(R.id.gv_shuxing);
			// Only children that hold a value grid are clicked; the first value of each is chosen.
			if (values != null) {
				values.performItemClick(null, 0, 0); // 国产, 特级
			}
		}
		dialog.findViewById(R.id.tv_save).performClick();

		add.findViewById(R.id.tv_up).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored list holds the chosen value ids as strings, in the same order as the property
		// rows: 国产 first, then 特级.
		List<?> chosen = (List<?>) Data.table("product").find("name", "龙井").get("sys_fields");
		assertEquals(Arrays.asList(Data.table("sys_property_value").find("value", "国产").get("vid").toString(),
				Data.table("sys_property_value").find("value", "特级").get("vid").toString()), chosen);
	}

	/**
	 * A product with two SKUs and two chosen attributes is edited after a pause and resume, and
	 * the attribute dialog is saved unchanged; both lists must still have two entries after the
	 * save.
	 */
	@Test
	public void editingAProductKeepsItsSkusAndEachChosenAttribute() throws Exception {
		Object catId = Data.table("product_category").find("cat_name", "绿茶").get("cat_id");
		ProductApi.addSysProperty(catId, "产地", "国产", "进口");
		ProductApi.addSysProperty(catId, "等级", "特级", "一级");
		Object pid = ProductApi.addProperty("颜色").get("pid");
		Map<String, Object> product = greenTea();
		product.put("sys_fields", Arrays.asList(Data.table("sys_property_value").find("value", "国产").get("vid").toString(),
				Data.table("sys_property_value").find("value", "特级").get("vid").toString()));
		// Each props_str is the property id, a colon and a value number; the two SKUs differ only
		// in that value and in price and stock.
		product.put("skus", Arrays.asList(sku(pid + ":501", "30.00", "5"), sku(pid + ":502", "32.00", "7")));

		ActivityController<ProductEditActivity> controller = Robolectric.buildActivity(ProductEditActivity.class, editTheListedProduct()).setup();
		ProductEditActivity edit = controller.get();
		waitFor(() -> "绿茶".equals(text(edit, R.id.et_name)));
		AppTestSupport.settle();
		controller.pause().resume(); // the user looks at another screen and comes back
		edit.findViewById(R.id.rl_shuxing).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sx_recyclerview) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
		assertEquals("已设置", text(edit, R.id.tv_shuxing));

		edit.findViewById(R.id.tv_saveEdit).performClick();
		waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ((List<?>) product.get("skus")).size());
		assertEquals(2, ((List<?>) product.get("sys_fields")).size());
	}

	/**
	 * The specification screen adds a value once, then rejects the same value ("内容重复") and then an
	 * empty one ("请输入内容").
	 */
	@Test
	public void addsAPropertyValueAndRefusesARepeat() throws Exception {
		Map<String, Object> color = ProductApi.addProperty("颜色");
		ProductPropertyAddActivity screen = Robolectric.buildActivity(ProductPropertyAddActivity.class).setup().get();
		pickSpecification(screen);
		assertEquals("颜色", text(screen, R.id.tv_property01));
		type(screen, R.id.et_content01, "红色");
		screen.findViewById(R.id.tv_add01).performClick();
		GridView values = (GridView) screen.findViewById(R.id.gv_image01);
		waitFor(() -> values.getAdapter().getCount() == 1);
		Map<String, Object> value = Data.table("property_value").find("value", "红色");
		// The new value is stored under the pid of the specification picked from the dialog, the
		// only one that exists.
		assertEquals(color.get("pid"), value.get("pid"));

		type(screen, R.id.et_content01, "红色");
		screen.findViewById(R.id.tv_add01).performClick();
		assertEquals("内容重复", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_content01, "");
		screen.findViewById(R.id.tv_add01).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The postage screen lists both store templates; picking the second must hand back check "2"
	 * and that template's tpl_id.
	 */
	@Test
	public void picksAPostageTemplate() throws Exception {
		ProductApi.addPostageTemplate(storeId, "江浙沪包邮");
		Map<String, Object> far = ProductApi.addPostageTemplate(storeId, "偏远地区");
		ProductAddActivity add = addScreen().get();
		add.findViewById(R.id.rl_postage).performClick();
		Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(ProductPostageActivity.class.getName(), open.getComponent().getClassName());

		ProductPostageActivity postage = Robolectric.buildActivity(ProductPostageActivity.class, open).setup().get();
		postage.findViewById(R.id.rl_postageTemplate).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.layout_alert_title_list) != null);
		ListView templates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_alert_title_list);
		assertEquals(2, templates.getAdapter().getCount());
		// Position and id 1 select the second template, 偏远地区.
		templates.performItemClick(null, 1, 1);
		assertEquals("偏远地区", text(postage, R.id.tv_postageTemplate));
		postage.findViewById(R.id.tv_save).performClick();
		assertTrue(postage.isFinishing());
		Intent result = shadowOf(postage).getResultIntent();
		assertEquals("2", result.getStringExtra("check"));
		assertEquals(far.get("tpl_id"), result.getStringExtra("postage_tpl_id"));

		// The postage screen's result is fed back to the add screen by hand, because Robolectric
		// does not deliver it.
		shadowOf(add).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals("偏远地区", text(add, R.id.tv_postage));
	}

	/**
	 * A buyer-message field made on the message screens comes back to the same add screen and is
	 * saved with the product as one field map.
	 */
	@Test
	public void setsTheBuyerMessageFieldsOfANewProduct() throws Exception {
		ActivityController<ProductAddActivity> controller = addScreen();
		ProductAddActivity add = controller.get();
		fillIn(add, "龙井");

		add.findViewById(R.id.rl_addMessage).performClick();
		Intent open = shadowOf(add).getNextStartedActivity();
		assertEquals(ProductAddMessageActivity.class.getName(), open.getComponent().getClassName());
		ProductAddMessageActivity message = Robolectric.buildActivity(ProductAddMessageActivity.class, open).setup().get();
		type(message, R.id.et_title, "送货时间");
		message.findViewById(R.id.rl_type).performClick();
		Dialog formats = ShadowDialog.getLatestDialog();
		// Saving the format dialog without changing it gives the text format ("文本格式"), stored
		// below as type "text".
		formats.findViewById(R.id.tv_save).performClick();
		assertEquals("文本格式", text(message, R.id.tv_type));
		// Each toggle is tapped once from its default; the saved field shows both as "1".
		message.findViewById(R.id.tb_liuyan).performClick(); // 必填
		message.findViewById(R.id.tb_duohang).performClick(); // 多行
		message.findViewById(R.id.tv_save).performClick();

		Intent list = shadowOf(message).getNextStartedActivity();
		assertEquals(ProductMessageActivity.class.getName(), list.getComponent().getClassName());
		ProductMessageActivity fields = Robolectric.buildActivity(ProductMessageActivity.class, list).setup().get();
		assertEquals("送货时间", text(fields, R.id.tv_title));
		fields.findViewById(R.id.tv_save).performClick();
		Intent back = shadowOf(fields).getNextStartedActivity();
		assertEquals(ProductAddActivity.class.getName(), back.getComponent().getClassName());

		// newIntent on the existing controller keeps the typed name, price, category and image, so
		// publishing can follow at once.
		controller.pause().newIntent(back).resume(); // singleTask: the same add screen comes back
		assertEquals("已设置", text(add, R.id.tv_message));
		add.findViewById(R.id.tv_up).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		List<?> saved = (List<?>) Data.table("product").find("name", "龙井").get("fields");
		assertEquals(1, saved.size());
		Map<?, ?> field = (Map<?, ?>) saved.get(0);
		assertEquals("送货时间", field.get("name"));
		assertEquals("text", field.get("type"));
		assertEquals("1", field.get("required"));
		assertEquals("1", field.get("multi_rows"));
	}

	/**
	 * The name is checked before the price: with the name missing, only the name toast appears;
	 * once a name is typed, the empty price is refused.
	 */
	@Test
	public void aMissingNameOrPriceIsRefused() throws Exception {
		ProductAddActivity add = addScreen().get();
		pickCategory(add);
		addImage(add);
		type(add, R.id.et_price, "20");
		add.findViewById(R.id.tv_up).performClick();
		assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

		type(add, R.id.et_name, "龙井");
		type(add, R.id.et_price, "");
		add.findViewById(R.id.tv_up).performClick();
		assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
		// Waits for any pending work so the empty table shows that neither save attempt wrote a
		// row.
		AppTestSupport.settle();
		assertEquals(0, Data.table("product").rows.size());
	}

	/**
	 * Saving a SKU row with no option chosen gives "请选择商品规格"; with an option but no price it gives
	 * "请输入价格".
	 */
	@Test
	public void aSkuRowNeedsAnOptionAndAPrice() throws Exception {
		ProductApi.addProperty("颜色");
		ProductAddActivity add = addScreen().get();
		addSpecifications(add, "红色");
		add.findViewById(R.id.tv_saveCurrentPro).performClick();
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.rl_pro01).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list)).performItemClick(null, 0, 0);
		type(add, R.id.et_quantityPro, "5");
		type(add, R.id.et_weightPro, "1");
		add.findViewById(R.id.tv_saveCurrentPro).performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With a saved SKU, the storehouse save still asks for the main price, while publishing with
	 * tv_up goes through and stores status "1".
	 */
	@Test
	public void theStorehouseNeedsTheMainPriceEvenWithSkus() throws Exception {
		ProductApi.addProperty("颜色");
		ProductAddActivity add = addScreen().get();
		type(add, R.id.et_name, "龙井");
		pickCategory(add);
		addImage(add);
		addSpecifications(add, "红色");
		saveSku(add, 0, "10", "5");

		add.findViewById(R.id.tv_inWarehouse).performClick();
		assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.tv_up).performClick(); // 上架时有规格就不要求总价
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Data.table("product").find("name", "龙井").get("status"));
	}

	// ------------------------------------------------------------------ steps

	private static Map<String, Object> sku(String props, String price, String quantity) {
		// LinkedHashMap keeps the keys in insertion order; weight is fixed at "1" and code left
		// empty, as saveSku's typed rows also use weight 1.
		Map<String, Object> sku = new LinkedHashMap<>();
		sku.put("props_str", props);
		sku.put("price", price);
		sku.put("quantity", quantity);
		sku.put("weight", "1");
		sku.put("code", "");
		return sku;
	}


	/** 绿茶 on sale, in the 绿茶 category with one image. */
	private Map<String, Object> greenTea() {
		// The last argument "1" makes this product on sale, so editTheListedProduct finds it in
		// the on-sale list.
		Map<String, Object> product = ProductApi.addProduct(storeId, "绿茶", "30.00", "12", "1");
		// Category and image are set on the returned map so the edit screen shows "茶叶-绿茶" and has
		// a picture to save with.
		product.put("category_id", Data.table("product_category").find("cat_name", "绿茶").get("cat_id"));
		product.put("images", Arrays.asList(shopbackend.ShopBackend.baseUrl() + "/upload?id=1"));
		return product;
	}

	/** Taps 编辑 on the one product on sale in 商品管理 and returns what it starts, the edit screen. */
	private Intent editTheListedProduct() throws Exception {
		// Expects exactly one product on sale, so it must run after greenTea and before any other
		// on-sale product is added; the edit screen is returned as an intent, not built.
		ProductManageActivity list = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("store_id", storeId)).setup().get();
		RecyclerView selling = (RecyclerView) list.findViewById(R.id.product_selling_recyclerview);
		waitFor(() -> selling.getAdapter().getItemCount() == 1);
		frame();
		row(selling, 0).findViewById(R.id.adapter_product_manager_more).performClick();
		row(selling, 0).findViewById(R.id.list_item_black_more_selling_edit).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ProductEditActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	/**
	 * Builds the add screen with the store id and waits for its startup loading, so later taps see
	 * loaded data.
	 */
	private ActivityController<ProductAddActivity> addScreen() throws Exception {
		ActivityController<ProductAddActivity> controller = Robolectric.buildActivity(ProductAddActivity.class,
				new Intent().putExtra("store_id", storeId)).setup();
		AppTestSupport.settle();
		return controller;
	}

	/**
	 * Saves the category picker as it opens; the tests rely on its default being 茶叶-绿茶.
	 */
	private void pickCategory(ProductAddActivity add) throws Exception {
		add.findViewById(R.id.rl_category).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView1) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
	}

	/** The album hands back a picture, the crop screen hands back the cropped bitmap, which is uploaded. */
	/** Name, price 20, a category and a picture: what the add screen needs before a save. */
	private void fillIn(ProductAddActivity add, String name) throws Exception {
		type(add, R.id.et_name, name);
		type(add, R.id.et_price, "20");
		pickCategory(add);
		addImage(add);
	}

	/**
	 * The album path: option 02 starts a picker, whose result is a real PNG written to the cache
	 * dir so the screen can read it; the CROP intent that follows returns the bitmap in "data".
	 */
	private void addImage(ProductAddActivity add) throws Exception {
		add.findViewById(R.id.iv_addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		File picture = new File(add.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		GridView images = (GridView) add.findViewById(R.id.gv_image);
		// Waits for exactly one image, so this step fits a screen that has no images yet.
		waitFor(() -> images.getAdapter().getCount() == 1);
	}

	private void pickGroup(ProductAddActivity add) throws Exception {
		add.findViewById(R.id.rl_group).performClick();
		// The group dialog is an AlertDialog, so it is fetched with getLatestAlertDialog; one
		// group must exist, and its check icon is tapped before saving.
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		RecyclerView groups = (RecyclerView) dialog.findViewById(R.id.group_recyclerview);
		waitFor(() -> groups.getAdapter().getItemCount() == 1);
		frame();
		row(groups, 0).findViewById(R.id.iv_check).performClick();
		dialog.findViewById(R.id.tv_save).performClick();
	}

	/** Opens the specification screen, picks the first specification, adds the values and hands the result back. */
	private void addSpecifications(ProductAddActivity add, String... values) throws Exception {
		add.findViewById(R.id.rl_addProperty).performClick();
		Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
		ProductPropertyAddActivity screen = Robolectric.buildActivity(ProductPropertyAddActivity.class, open).setup().get();
		pickSpecification(screen);
		GridView grid = (GridView) screen.findViewById(R.id.gv_image01);
		// Each value is added and then confirmed in the grid before the next is typed; count is
		// copied to a final local because the lambda needs an effectively final value.
		for (int i = 0; i < values.length; i++) {
			type(screen, R.id.et_content01, values[i]);
			screen.findViewById(R.id.tv_add01).performClick();
			final int count = i + 1;
			waitFor(() -> grid.getAdapter().getCount() == count);
		}
		// modify_save sets the screen's result, which is handed back to the add screen; the
		// property block must then be visible, and saveSku needs it.
		screen.findViewById(R.id.modify_save).performClick();
		shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_property).getVisibility());
	}

	/**
	 * Saves the specification picker on its default; with a single property that is the one just
	 * added.
	 */
	private void pickSpecification(ProductPropertyAddActivity screen) throws Exception {
		screen.findViewById(R.id.rl_property01).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
	}

	/** Picks an option of the first specification and saves its price and stock. */
	private void saveSku(ProductAddActivity add, int option, String price, String quantity) {
		add.findViewById(R.id.rl_pro01).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_black_list)).performItemClick(null, option, option);
		type(add, R.id.et_pricePro, price);
		type(add, R.id.et_quantityPro, quantity);
		type(add, R.id.et_weightPro, "1");
		add.findViewById(R.id.tv_saveCurrentPro).performClick();
		Dialog saved = ShadowDialog.getLatestDialog();
		assertNotNull(saved.findViewById(R.id.sure));
		saved.findViewById(R.id.sure).performClick();
	}
}
