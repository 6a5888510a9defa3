/*
 * Checks the app's entry path against the in-process backend. It covers the splash screen filling
 * the local area database and then opening login, login's input checks, and routing by account
 * kind. Each test builds an activity, acts on its views, and reads the next started intent or the
 * latest toast.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.logIn;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.activity.PhysicalStoreListActivity;
import com.wd350.wsc.activity.ShopListActivity;
import com.wd350.wsc.activity.SplashActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.utils.address.MyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopbackend.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh backend, so accounts added in one test do not carry over
		// into another.
		AppTestSupport.startBackend();
	}

	@Test
	public void startFillsTheAreaTableAndOpensLogin() throws Exception {
		// The poll counts rows under one parent code until two appear, showing the splash filled
		// the area table. No activity is started until 1500 ms of main-looper time pass.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final MyHelper helper = MyHelper.getInstance(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + MyHelper.TABLE_NAME + " WHERE higher_pcode = ?", new String[]{"440000"});
			c.moveToFirst();
			boolean filled = c.getInt(0) == 2;
			c.close();
			return filled;
		});
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Advancing the main looper by 1500 ms fires the splash's delayed move to login without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clicking the button leaves at once; the delayed move must then start nothing, so login is
	 * never opened twice.
	 */
	@Test
	public void aButtonLeavesTheSplashOnlyOnce() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splash_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void merchantLoginOpensTheStoreList() throws Exception {
		// An account whose third field is "0" routes to the merchant store list and sets
		// Constant.isShanghuLogin.
		AccountApi.addUser("13800000001", "secret", "0");
		Intent next = logIn("13800000001", "secret");
		assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(Constant.isShanghuLogin);
	}

	@Test
	public void staffLoginOpensThePhysicalStoreList() throws Exception {
		// An account whose third field is "7" routes to the physical store list, and that value
		// becomes Constant.store_id.
		AccountApi.addUser("13800000002", "secret", "7");
		Intent next = logIn("13800000002", "secret");
		assertEquals(PhysicalStoreListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", Constant.store_id);
	}

	@Test
	public void loginRefusesEmptyFieldsABadPhoneAndAWrongPassword() throws Exception {
		AccountApi.addUser("13800000003", "secret", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertToastAfterLogin(login, "", "x", login.getString(R.string.login_qingshurunidedengluzhanghao));
		assertToastAfterLogin(login, "13800000003", "", login.getString(R.string.login_qingshurunidedenglumima));
		assertToastAfterLogin(login, "12345", "secret", "请输入正确的手机号");
		// A wrong password passes the local checks, so no toast is expected on the click. The
		// server's refusal arrives later and is waited for.
		assertToastAfterLogin(login, "13800000003", "wrong", null);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordShowsWhenTheServerSendsSms() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The link depends on a server reply, so its visibility is polled for.
		waitFor(() -> login.findViewById(R.id.tv_forgotPwd).getVisibility() == View.VISIBLE);
	}

	private static void assertToastAfterLogin(LoginActivity login, String phone, String password, String toast) {
		// Clearing the toast record first stops a toast from an earlier attempt satisfying this
		// check. A null toast skips the check for attempts answered asynchronously.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.et_loginUserName)).setText(phone);
		((EditText) login.findViewById(R.id.et_loginUserPwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		if (toast != null) {
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}
}
