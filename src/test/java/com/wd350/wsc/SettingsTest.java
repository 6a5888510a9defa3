/*
 * Drives the account, message, web page, push, logout and version update screens under Robolectric
 * against a backend that setUp starts, with one logged-in merchant who owns one store. Each test
 * follows the app's own navigation: it reads the Intent a screen started from its shadow, then
 * builds the next activity from that Intent so the extras carry over. Assertions check both the
 * screen text and the merchant and store maps, whose fields change once the app's requests are
 * saved. Asynchronous work is awaited through waitFor or settle before any check, and the private
 * helpers at the end open the main screen on its More tab, open the account screen, find a showing
 * update dialog and read a page body.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.openStore;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wd350.wsc.activity.AboutUsActivity;
import com.wd350.wsc.activity.AccountInformationActivity;
import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.MapViewActivity;
import com.wd350.wsc.activity.ModifyActivity;
import com.wd350.wsc.activity.PhysicalStoreAddressActivity;
import com.wd350.wsc.activity.SetActivity;
import com.wd350.wsc.activity.ShopListActivity;
import com.wd350.wsc.activity.SplashActivity;
import com.wd350.wsc.activity.SystemMessageActivity;
import com.wd350.wsc.activity.WebViewActivity;
import com.wd350.wsc.activity.WebViewCommonActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.personal.UserInfoVo;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.plugin.NativePlugin;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.WaitingDialog;
import com.wd350.wsc.utils.alert.VersionUpdateDialog;
import com.wd350.wsc.utils.service.LoadUrlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import shopbackend.AccountApi;
import shopbackend.StoreApi;

/**
 * Account, settings, messages, web pages and version update.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Login phone of the merchant; the nickname test expects it as the nickname shown before any
	 * change, and accountScreen passes it in the account info.
	 */
	private static final String PHONE = "13800000001";

	/**
	 * Backend record of the logged-in merchant; tests read uid from it and later read nickname,
	 * avatar and password to see what the app saved.
	 */
	private Map<String, Object> merchant;
	/**
	 * Backend record of the merchant's store; store_id and name feed openMore, and jpush_open is
	 * read back by the push test.
	 */
	private Map<String, Object> store;

	@Before
	public void setUp() throws Exception {
		// The backend must run before login and addStore, which both go through it.
		AppTestSupport.startBackend();
		merchant = AppTestSupport.login(PHONE, "123456", "0");
		store = StoreApi.addStore(merchant.get("uid"), "茶叶小铺");
		// MainActivity 绑定的 LoadUrlService：交出服务真正的 binder
		LoadUrlService service = Robolectric.setupService(LoadUrlService.class);
		// LoadUrlService is set up directly and its binder is registered under its component, so
		// MainActivity's bind is answered with that binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LoadUrlService.class), service.onBind(null));
	}

	@Test
	public void changeTheNicknameAndReadItBack() throws Exception {
		// The controller is kept, not just the activity, so the test can cycle the main screen's
		// lifecycle at the end.
		ActivityController<MainActivity> controller = openMore();
		MainActivity main = controller.get();
		// Before any change the nickname on the More tab is the login phone.
		waitFor(() -> PHONE.equals(text(main, R.id.tv_personalNickname)));
		main.findViewById(R.id.rl_mycenter).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountInformationActivity.class.getName(), next.getComponent().getClassName());

		// Built from the Intent MainActivity started, so whatever extras it put in reach the
		// account screen.
		AccountInformationActivity account = Robolectric.buildActivity(AccountInformationActivity.class, next).setup().get();
		assertEquals(PHONE, text(account, R.id.tv_accountInformationPhone));
		account.findViewById(R.id.account_information_rel_userName).performClick();
		next = shadowOf(account).getNextStartedActivity();
		assertEquals(ModifyActivity.class.getName(), next.getComponent().getClassName());

		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, next).setup().get();
		// The edit field starts with the current nickname, the phone.
		assertEquals(PHONE, text(modify, R.id.modify_ed));
		((EditText) modify.findViewById(R.id.modify_ed)).setText("茶叶掌柜");
		modify.findViewById(R.id.modify_save).performClick();
		// The save runs against the backend, so the test waits for the screen to finish rather
		// than checking right after the click.
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The merchant map now holds the new nickname, showing the request reached the backend.
		assertEquals("茶叶掌柜", merchant.get("nickname"));

		// Back on the More tab, it reads the account again.
		controller.pause().stop().restart().resume();
		// The new nickname appears only after the lifecycle cycle above makes the tab load the
		// account again.
		waitFor(() -> "茶叶掌柜".equals(text(main, R.id.tv_personalNickname)));
	}

	@Test
	public void aNewAvatarIsUploadedAndKeptOnTheAccount() throws Exception {
		// The avatar flow is album, then crop, then upload.
		AccountInformationActivity account = accountScreen();
		account.findViewById(R.id.account_information_rel_avatar).performClick();
		// The second option of the avatar dialog leads to the gallery, as the GET_CONTENT action
		// below shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent album = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The gallery and the crop screen hand back a picture.
		shadowOf(account).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		// Answering the gallery makes the screen start the crop action next.
		Intent crop = shadowOf(account).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// An 8 by 8 bitmap is enough for the upload to carry real image data.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra; this is the path tested here.
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// The saved avatar is an upload address on the service's base URL.
		String avatar = (String) merchant.get("avatar");
		assertTrue(avatar.startsWith(RequestUrlConsts.getServiceBaseUrl() + "/upload?id="));
		// Reading at least one byte from that address shows the backend serves the uploaded
		// picture there.
		try (InputStream in = new URL(avatar).openStream()) {
			assertTrue(in.read(new byte[16]) > 0);
		}
	}

	@Test
	public void anAvatarTheCropScreenSavesToAFileIsUploadedToo() throws Exception {
		// Same steps as the test above up to the crop; only the form of the crop result differs.
		AccountInformationActivity account = accountScreen();
		account.findViewById(R.id.account_information_rel_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent album = shadowOf(account).getNextStartedActivity();
		shadowOf(account).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		Intent crop = shadowOf(account).getNextStartedActivity();
		// This crop screen writes the picture to a file and hands back its address, with no "data" bitmap.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG ignores the quality argument, so 100 has no effect on the bytes written.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result holds only the file's Uri, so the screen must read the picture from the file
		// to upload it.
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The outcome matches the bitmap path: an upload address on the service base.
		assertTrue(((String) merchant.get("avatar")).startsWith(RequestUrlConsts.getServiceBaseUrl() + "/upload?id="));
	}

	@Test
	public void changeThePasswordAfterLoggingInOnTheLoginScreen() throws Exception {
		// This login goes through the login screen, unlike the backend login in setUp.
		AppTestSupport.logIn(PHONE, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInformationActivity.class);
		// An empty UserInfoVo is enough here, since the password row does not depend on the
		// account's fields.
		intent.putExtra("userinfo", new UserInfoVo());
		AccountInformationActivity account = Robolectric.buildActivity(AccountInformationActivity.class, intent).setup().get();
		account.findViewById(R.id.account_information_rel_changePassWord).performClick();
		// The password form takes the old password, the new one and its repeat; new and repeat
		// match here.
		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
		((EditText) modify.findViewById(R.id.et_oldPwd)).setText("123456");
		((EditText) modify.findViewById(R.id.et_newPwd)).setText("654321");
		((EditText) modify.findViewById(R.id.et_newRePwd)).setText("654321");
		modify.findViewById(R.id.modify_save).performClick();
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The merchant record now holds the new password.
		assertEquals("654321", merchant.get("password"));
	}

	@Test
	public void readTheMessageListAndOneMessage() throws Exception {
		// Messages are stored per store, so the test uses the store's id.
		String storeId = store.get("store_id").toString();
		// One unread message for the store, with a title and a body.
		AccountApi.addSystemMessage(storeId, "平台公告", "春节期间照常发货");
		MainActivity main = openMore().get();
		main.findViewById(R.id.rl_xitongxiaoxi).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());

		// Built from MainActivity's Intent, which carries the store the list belongs to.
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
		// The unread tab label shows the count, here 1.
		waitFor(() -> "未读(1)".equals(text(messages, R.id.tv_unRead)));
		RecyclerView unread = (RecyclerView) messages.findViewById(R.id.XRecyclerView_unRead);
		// A RecyclerView creates no child views until it is measured and laid out, so the test
		// gives it a 480 by 800 frame before reading child 0.
		unread.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		unread.layout(0, 0, 480, 800);
		assertEquals("平台公告", ((TextView) unread.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		unread.getChildAt(0).performClick();
		// The wait is for a dialog that has a tv_content view, not just for any latest dialog,
		// since the detail view is what the checks below read.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("平台公告", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("春节期间照常发货", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

		// Read once, it moves to the read list.
		messages.findViewById(R.id.tv_read).performClick();
		// After the message was read, the read tab counts it: 1.
		waitFor(() -> "已读(1)".equals(text(messages, R.id.tv_read)));
	}

	@Test
	public void anEmptyMessageListSaysSo() throws Exception {
		// Opened directly with the storeId extra; the new store has no messages.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class);
		intent.putExtra("storeId", store.get("store_id").toString());
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
		// With no messages the list shows the end-of-data toast.
		waitFor(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The unread adapter has no items.
		assertEquals(0, ((RecyclerView) messages.findViewById(R.id.XRecyclerView_unRead)).getAdapter().getItemCount());
	}

	@Test
	public void openAboutUsAndThePlatformSite() throws Exception {
		// Sets the platform's name, service account and contact email that the About screen reads.
		AccountApi.setPlatform("微店平台", "微店服务号", "help@example.com");
		MainActivity main = openMore().get();
		main.findViewById(R.id.rl_aboutUs).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
		// The About screen loads the platform data from the backend, so the test waits for the
		// name.
		waitFor(() -> "微店平台".equals(text(about, R.id.tv_platformName)));
		// The email is shown after a fixed label prefix.
		assertEquals("联系邮箱:help@example.com", text(about, R.id.tv_platformEmail));
		about.findViewById(R.id.rl_platformSite).performClick();
		next = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
		// The site row opens the common web screen on about.html under the service base URL,
		// passed in the "URL" extra.
		assertEquals(RequestUrlConsts.getServiceBaseUrl() + "/wap/about.html", next.getStringExtra("URL"));
	}

	@Test
	public void openAWebPageAndItsWaitPanelThroughTheBridge() throws Exception {
		AccountApi.setPlatform("微店平台", "微店服务号", "help@example.com");
		String url = RequestUrlConsts.getServiceBaseUrl() + "/wap/about.html";
		// The served page itself calls SysClientJs.showWaitPanel, which is the bridge call the
		// rest of the test makes by hand.
		assertTrue(read(url).contains("SysClientJs.showWaitPanel()"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewCommonActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", "微店平台");
		WebViewCommonActivity page = Robolectric.buildActivity(WebViewCommonActivity.class, intent).setup().get();
		// The "TITLE" extra becomes the title bar text.
		assertEquals("微店平台", text(page, R.id.title_second_title));
		WebView web = (WebView) page.findViewById(R.id.activity_webview_wv);
		// The shadow WebView records the last URL loaded, here the one from the "URL" extra.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// The object the screen registered under NativePlugin.NAME; calling its methods directly
		// does what the page script would.
		NativePlugin bridge = (NativePlugin) shadowOf(web).getJavascriptInterface(NativePlugin.NAME);
		bridge.showWaitPanel();
		// settle runs pending work before the dialog is checked.
		settle();
		Dialog wait = ShadowDialog.getLatestDialog();
		// showWaitPanel shows a WaitingDialog.
		assertTrue(wait instanceof WaitingDialog);
		assertTrue(wait.isShowing());
		bridge.hideWaitPanel();
		settle();
		// hideWaitPanel dismisses the same dialog.
		assertFalse(wait.isShowing());
	}

	@Test
	public void theProductDescriptionPageHandsItsTextBack() throws Exception {
		// The product description page, opened with TYPE "1" and the current text in "INFO".
		String url = RequestUrlConsts.getServiceBaseUrl() + "/wap/goods_info.php";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("TYPE", "1");
		intent.putExtra("INFO", "旧");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// INFO is sent as the info query value, URL-encoded from UTF-8: the one character becomes
		// the three bytes %E6%97%A7.
		assertEquals(url + "?info=%E6%97%A7", shadowOf(web).getLastLoadedUrl());
		((WebViewActivity.InfoPlugin) shadowOf(web).getJavascriptInterface(WebViewActivity.INFO_JS_NAME)).saveInfo("<p>新茶上市</p>");
		// Lets the work started by saveInfo run before the result is checked.
		settle();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// The HTML given to saveInfo comes back unchanged in the "info" extra with RESULT_OK, and
		// the page finishes.
		assertEquals("<p>新茶上市</p>", shadowOf(page).getResultIntent().getStringExtra("info"));
	}

	@Test
	public void turnPushOffAndOn() throws Exception {
		MainActivity main = openMore().get();
		// Lets the tab load its current push state before the toggle is clicked.
		settle();
		View toggle = main.findViewById(R.id.tb_tuisongxiaoxi);
		toggle.performClick();
		// The first click turns push on: the store record and the JPUSH_OPEN preference both hold
		// "1".
		waitFor(() -> "1".equals(store.get("jpush_open")) && "1".equals(SharedPreferenceUtil.getInfoFromShared("JPUSH_OPEN", "")));
		toggle.performClick();
		// The second click turns it off again, and both hold "0".
		waitFor(() -> "0".equals(store.get("jpush_open")) && "0".equals(SharedPreferenceUtil.getInfoFromShared("JPUSH_OPEN", "")));
	}

	@Test
	public void switchingStoreGoesBackToTheStoreList() throws Exception {
		MainActivity main = openMore().get();
		main.findViewById(R.id.fragment_more_change_shop).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The store list is opened with TYPE 2, and the main screen finishes.
		assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("TYPE", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggingOutInTheSettingsGoesBackToTheStart() throws Exception {
		MainActivity main = openMore().get();
		Intent set = new Intent(main, SetActivity.class);
		// Started for result with request code 1 from main, so main's shadow records the Intent.
		main.startActivityForResult(set, 1);
		SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.set_exit).performClick();
		// Logging out asks for confirmation; clicking sure ends the settings screen with result
		// code 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(3, shadowOf(settings).getResultCode());

		// The same Intent is passed back so the result matches the request main made.
		shadowOf(main).receiveResult(set, shadowOf(settings).getResultCode(), null);
		// On that result main starts the splash screen and finishes.
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMoreTabsExitClosesTheMainScreen() throws Exception {
		MainActivity main = openMore().get();
		// The More tab's title bar button asks for confirmation before closing the main screen.
		main.findViewById(R.id.title_more_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdateAndCanBeIgnored() throws Exception {
		// Publishes version 1.0.1 with an empty package; only the version check matters here.
		AccountApi.publishVersion("1.0.1", "修复若干问题", new byte[0]);
		// The login screen checks the published version when it is created.
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> versionDialog() != null);
		VersionUpdateDialog dialog = versionDialog();
		// The dialog shows the version with a "v" prefix.
		assertEquals("v1.0.1", text(dialog, R.id.tv_version_code));
		((CheckBox) dialog.findViewById(R.id.iv_check)).setChecked(true);
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling with the checkbox ticked stores the ignored version under "version".
		assertEquals("1.0.1", SharedPreferenceUtil.getInfoFromShared("version", ""));

		// The ignored version is not offered again.
		ShadowDialog.reset();
		// The reset above clears the list of shown dialogs, so versionDialog sees only what this
		// second login screen shows.
		Robolectric.buildActivity(LoginActivity.class).setup();
		settle();
		// No dialog is shown for the version already stored as ignored.
		assertEquals(null, versionDialog());
	}

	@Test
	public void theUpdateDialogDownloadsThePublishedPackageAndOffersToInstallIt() throws Exception {
		// The package bytes are a known string so the downloaded file can be compared byte for
		// byte.
		byte[] apk = "新版本安装包".getBytes("UTF-8");
		AccountApi.publishVersion("1.0.1", "修复若干问题", apk);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> versionDialog() != null);
		versionDialog().findViewById(R.id.sure).performClick();
		// A one-element array lets the lambda store the Intent, since a lambda can only capture
		// effectively final locals.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null);
		// The install Intent carries the Android package MIME type.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file holds exactly the published bytes.
		assertArrayEquals(apk, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(install[0].getData().getPath())));
		assertTrue(install[0].getData().getPath().contains("/Android/data/" + login.getPackageName() + "/")); // the app's own folder
	}

	@Test
	public void theSameOrAnOlderVersionOffersNoUpdate() throws Exception {
		// Publishing 1.0 and then 0.9.9 each shows no dialog, while 1.0.1 in the tests above does.
		AccountApi.publishVersion("1.0", "当前版本", new byte[0]);
		Robolectric.buildActivity(LoginActivity.class).setup();
		// settle instead of waitFor, since the check is for a dialog that never appears; settle
		// lets the version check finish first.
		settle();
		assertEquals(null, versionDialog());

		AccountApi.publishVersion("0.9.9", "旧版本", new byte[0]);
		Robolectric.buildActivity(LoginActivity.class).setup();
		settle();
		assertEquals(null, versionDialog());
	}

	@Test
	public void theMapStandInHandsBackAnAddressOrOpensTheStoreAddressWithThePosition() throws Exception {
		Intent contact = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
		contact.putExtra("TYPE", "contact");
		// With TYPE "contact" the map screen returns its address to the caller.
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, contact).setup().get();
		map.findViewById(R.id.tv_confirmAddress).performClick();
		// Confirming with nothing typed shows a toast asking for an address.
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		((EditText) map.findViewById(R.id.activity_change_address_province)).setText("广东省");
		((EditText) map.findViewById(R.id.activity_change_address_city)).setText("广州市");
		((EditText) map.findViewById(R.id.activity_change_address_area)).setText("天河区");
		((EditText) map.findViewById(R.id.et_address)).setText("体育西路1号");
		map.findViewById(R.id.tv_confirmAddress).performClick();
		// Once the fields are filled, confirming ends the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		// The result carries a "skip" extra whose value is "skip".
		assertEquals("skip", result.getExtras().getString("skip"));
		assertEquals("广东省", result.getStringExtra("province"));
		// The area field comes back as "district".
		assertEquals("天河区", result.getStringExtra("district"));
		assertEquals("体育西路1号", result.getStringExtra("address"));

		Intent add = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
		add.putExtra("TYPE", "add");
		add.putExtra("latitude", "23.13");
		add.putExtra("longitude", "113.32");
		// With TYPE "add" and coordinates passed as strings, confirming opens the store address
		// screen instead of returning a result.
		map = Robolectric.buildActivity(MapViewActivity.class, add).setup().get();
		((EditText) map.findViewById(R.id.et_address)).setText("体育西路1号");
		map.findViewById(R.id.tv_confirmAddress).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(PhysicalStoreAddressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("add", next.getStringExtra("TYPE"));
		assertEquals("23.13", next.getStringExtra("latitude"));
		assertEquals("113.32", next.getStringExtra("longitude"));
		// TYPE, latitude, longitude and address are passed on unchanged.
		assertEquals("体育西路1号", next.getStringExtra("address"));
	}

	/** The account screen, opened with the merchant's account info (its phone). */
	private static AccountInformationActivity accountScreen() {
		// Opened directly rather than from the More tab, with only the phone set in the account
		// info.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInformationActivity.class);
		UserInfoVo info = new UserInfoVo();
		info.setPhone(PHONE);
		intent.putExtra("userinfo", info);
		return Robolectric.buildActivity(AccountInformationActivity.class, intent).setup().get();
	}

	/**
	 * Opens the store on the server, then builds MainActivity with a StoresVo for that store in
	 * the "shop" extra, clicks the fourth bottom tab, which these tests use as the More tab, and
	 * returns the controller so callers can drive its lifecycle.
	 */
	private ActivityController<MainActivity> openMore() throws Exception {
		// The shop tab opens the store on the server (STORE_MESSAGE), as choosing it does.
		openStore(store.get("store_id").toString());
		StoresVo vo = new StoresVo();
		vo.setStore_id(store.get("store_id").toString());
		vo.setUid(merchant.get("uid").toString());
		vo.setName(store.get("name").toString());
		// app_store_ok is set to "1" as part of the store passed to the main screen.
		vo.setApp_store_ok("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("shop", vo);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Lets the main screen finish loading before the tab is clicked.
		settle();
		controller.get().findViewById(R.id.activity_main_bottom_04).performClick();
		// Lets the More tab load its data before the caller checks it.
		settle();
		return controller;
	}

	/**
	 * Scans every dialog shown so far and returns the first VersionUpdateDialog still showing, or
	 * null, so a dismissed update dialog is not returned.
	 */
	private static VersionUpdateDialog versionDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof VersionUpdateDialog && dialog.isShowing()) {
				return (VersionUpdateDialog) dialog;
			}
		}
		return null;
	}

	private static String read(String url) throws Exception {
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next returns the whole
			// body; on an empty body next throws NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
