/*
 * Drives the account screens end to end under Robolectric against the stub backend. Each test
 * builds a screen, types into its fields and clicks. It then waits with AppTestSupport.waitFor,
 * which idles the main looper, so the app's HTTP answers can land. Finally it checks toasts, the
 * next started activity and rows of the backend's user table. Started activities are never
 * launched on their own: a test takes the recorded intent from the shadow and builds the next
 * screen from it. Codes sent by SMS are read back with AccountApi.lastCode, so a code request must
 * have completed before its code is typed.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.logIn;
import static com.wd350.wsc.AppTestSupport.settle;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.wd350.wsc.activity.BindingActivity;
import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.activity.LoginForgotPwdActivity;
import com.wd350.wsc.activity.RegisterActivity;
import com.wd350.wsc.activity.RegisterNewActivity;
import com.wd350.wsc.activity.ShopListActivity;
import com.wd350.wsc.activity.SplashActivity;
import com.wd350.wsc.activity.StoreCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopbackend.AccountApi;
import shopbackend.Data;

/**
 * Register, recover a password, WeChat sign-in and binding.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Shared by every test; setUp empties the backend, so a test that needs this phone registered
	 * adds the user itself.
	 */
	private static final String PHONE = "13900000001";

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so users, codes and static app state from an earlier test never
		// reach the next one.
		AppTestSupport.startBackend();
	}

	@Test
	public void registerANewMerchantThenLogInWithIt() throws Exception {
		// setup() runs the create, start and resume steps, so the views exist and their click
		// handlers are attached before any click.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		// Robolectric records a started activity instead of launching it; getNextStartedActivity
		// removes it from the record, so a second call would return the following one or null.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterNewActivity.class.getName(), next.getComponent().getClassName());

		RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class, next).setup().get();
		// Typing and clicking wait until the code row is shown, which happens only after queued
		// looper work has run.
		waitFor(() -> register.findViewById(R.id.ll_msgCode).getVisibility() == View.VISIBLE);
		type(register, R.id.et_registerPhone, PHONE);
		register.findViewById(R.id.btn_getCode).performClick();
		// The code request is answered asynchronously, and lastCode can still be null until the
		// toast appears. String.valueOf turns a missing toast into the text "null", so equals
		// never throws while waiting.
		waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Reads back the code the stub backend generated for this phone, so the test types exactly
		// what was sent.
		type(register, R.id.et_registerCode, AccountApi.lastCode(PHONE));
		type(register, R.id.et_registerPwd, "secret1");
		type(register, R.id.et_registerPwdAgain, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		// A successful registration shows up only as the screen finishing, so that is the signal
		// waited for.
		waitFor(register::isFinishing);
		// A new registration gets store_id "0", the same value that AppTestSupport.login uses for
		// a merchant account.
		assertEquals("0", Data.table("user").find("phone", PHONE).get("store_id"));

		// logIn returns the intent LoginActivity starts; for this merchant it must be the shop
		// list, which proves the stored password works.
		assertEquals(ShopListActivity.class.getName(), logIn(PHONE, "secret1").getComponent().getClassName());
	}

	@Test
	public void theRegisterScreensLoginLinkLogsInAndOpensStoreCreation() throws Exception {
		// The account must exist first, because the register screen's login link logs in with the
		// typed phone and password instead of registering.
		AccountApi.addUser(PHONE, "secret1", "0");
		RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		type(register, R.id.et_registerPhone, PHONE);
		type(register, R.id.et_registerPwd, "secret1");
		register.findViewById(R.id.tv_login).performClick();
		// peekNextStartedActivity leaves the intent recorded, so the assertion below can still
		// remove and inspect it.
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		// For an account whose store_id is "0", logging in from this link leads to store creation.
		assertEquals(StoreCreateActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changeAForgottenPasswordAndLogInWithTheNewOne() throws Exception {
		AccountApi.addUser(PHONE, "oldpass1", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgot-password link is clicked only once it is visible, after the screen's queued
		// startup work has run.
		waitFor(() -> login.findViewById(R.id.tv_forgotPwd).getVisibility() == View.VISIBLE);
		login.findViewById(R.id.tv_forgotPwd).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginForgotPwdActivity.class.getName(), next.getComponent().getClassName());

		LoginForgotPwdActivity forgot = Robolectric.buildActivity(LoginForgotPwdActivity.class, next).setup().get();
		type(forgot, R.id.et_phone, PHONE);
		forgot.findViewById(R.id.btn_getCode).performClick();
		// This screen gives no toast to wait for here, so completion of the code request is
		// detected by the stored code instead.
		waitFor(() -> AccountApi.lastCode(PHONE) != null);
		type(forgot, R.id.et_newPwd, "newpass1");
		type(forgot, R.id.et_newPwdAgain, "newpass1");
		type(forgot, R.id.et_msgCode, AccountApi.lastCode(PHONE));
		forgot.findViewById(R.id.btn_confirm).performClick();
		waitFor(forgot::isFinishing);
		// The screen has already finished, so the latest toast is the one it showed on success.
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		assertEquals(ShopListActivity.class.getName(), logIn(PHONE, "newpass1").getComponent().getClassName());
		// The backend stores the password exactly as sent, so the new value can be compared
		// directly.
		assertEquals("newpass1", Data.table("user").find("phone", PHONE).get("password"));
	}

	@Test
	public void aWrongCodeIsRefusedOnBothScreens() throws Exception {
		RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		waitFor(() -> register.findViewById(R.id.ll_msgCode).getVisibility() == View.VISIBLE);
		type(register, R.id.et_registerPhone, PHONE);
		register.findViewById(R.id.btn_getCode).performClick();
		waitFor(() -> AccountApi.lastCode(PHONE) != null);
		// wrong() always yields six digits that differ from the code really sent.
		type(register, R.id.et_registerCode, wrong(AccountApi.lastCode(PHONE)));
		type(register, R.id.et_registerPwd, "secret1");
		type(register, R.id.et_registerPwdAgain, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Refused codes must leave the screen open and create no user row.
		assertFalse(register.isFinishing());
		assertNull(Data.table("user").find("phone", PHONE));

		// Recovery needs a registered phone, so the user is added only after the registration half
		// has checked that no row exists.
		AccountApi.addUser(PHONE, "oldpass1", "0");
		LoginForgotPwdActivity forgot = Robolectric.buildActivity(LoginForgotPwdActivity.class).setup().get();
		type(forgot, R.id.et_phone, PHONE);
		forgot.findViewById(R.id.btn_getCode).performClick();
		waitFor(() -> AccountApi.lastCode(PHONE) != null);
		// Clears the toasts from the registration half, which include the same refusal text.
		// Without it, the wait below would succeed at once instead of waiting for the recovery
		// screen's own toast.
		ShadowToast.reset();
		type(forgot, R.id.et_newPwd, "newpass1");
		type(forgot, R.id.et_newPwdAgain, "newpass1");
		type(forgot, R.id.et_msgCode, wrong(AccountApi.lastCode(PHONE)));
		forgot.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(forgot.isFinishing());
		// The stored password is still the old one, so the refusal changed nothing on the backend.
		assertEquals("oldpass1", Data.table("user").find("phone", PHONE).get("password"));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
		RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		waitFor(() -> register.findViewById(R.id.ll_msgCode).getVisibility() == View.VISIBLE);
		// With every field empty, the checks run in order and toast synchronously, phone first, so
		// no wait is needed.
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.register_qingshurunideshoujihaoma), ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_registerPhone, PHONE);
		// Five characters trips the minimum-length check, which comes before the code check. Six
		// characters then move on to the missing-code toast.
		type(register, R.id.et_registerPwd, "12345");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("请至少输入6位数密码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_registerPwd, "secret1");
		type(register, R.id.et_registerPwdAgain, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("您还没有输入短信验证码", ShadowToast.getTextOfLatestToast());

		LoginForgotPwdActivity forgot = Robolectric.buildActivity(LoginForgotPwdActivity.class).setup().get();
		forgot.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.et_phone, PHONE);
		type(forgot, R.id.et_newPwd, "newpass1");
		type(forgot, R.id.et_newPwdAgain, "newpass1");
		forgot.findViewById(R.id.btn_confirm).performClick();
		assertEquals("您还没有输入短信验证码", ShadowToast.getTextOfLatestToast());
		// settle gives any stray request time to arrive, so the empty table really shows that
		// nothing was sent.
		settle();
		assertTrue(Data.table("user").rows.isEmpty());
	}

	@Test
	public void aCodeIsRefusedForARegisteredPhoneOnRegisterAndAnUnknownOneOnRecovery() throws Exception {
		AccountApi.addUser(PHONE, "secret1", "0");
		RegisterNewActivity register = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		// "123" fails the local phone format check, so the toast appears without a request.
		type(register, R.id.et_registerPhone, "123");
		register.findViewById(R.id.btn_getCode).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_registerPhone, PHONE);
		register.findViewById(R.id.btn_getCode).performClick();
		// The already-registered refusal comes from the server, so it has to be waited for.
		waitFor(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		LoginForgotPwdActivity forgot = Robolectric.buildActivity(LoginForgotPwdActivity.class).setup().get();
		type(forgot, R.id.et_phone, "13900000009");
		forgot.findViewById(R.id.btn_getCode).performClick();
		waitFor(() -> "该手机号未注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Neither refused request stored a code, for the registered phone or for the unknown one.
		assertNull(AccountApi.lastCode(PHONE));
		assertNull(AccountApi.lastCode("13900000009"));
	}

	@Test
	public void theSplashRegisterScreenAsksToConfirmAValidPhone() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen's register button leads to RegisterActivity, not to
		// RegisterNewActivity.
		splash.findViewById(R.id.splash_register).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		type(register, R.id.register_phone_edit, "123");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals(register.getString(R.string.alert_qingshuruzhengquedeshoujihao), ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_phone_edit, PHONE);
		register.findViewById(R.id.register_btn).performClick();
		// A valid phone opens a confirmation dialog instead of starting a screen; its sure button
		// closes the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.sure).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void weChatSignInIsRefusedByTheServiceAndAnUnboundAccountIsBoundToAPhone() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.activity_login_weixin).performClick();
		// Under the test runtime the authorisation fails: the screen toasts auth_error, its dialog
		// stays showing and nothing is started.
		waitFor(() -> login.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());

		// A WeChat account the server does not know yet leads to the binding screen.
		login.weiXinLoginInterface("wx-openid-1", "微信用户", "", "1", "广东", "深圳");
		// weiXinLoginInterface is called directly with the values an authorisation would deliver.
		// An openid the backend does not know leads to BindingActivity, with the openid in the
		// OPENID extra.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wx-openid-1", next.getStringExtra("OPENID"));

		BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, next).setup().get();
		// "12" fails the local phone check before any request is made.
		type(binding, R.id.activity_binding_edit, "12");
		binding.findViewById(R.id.activity_binding_button).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(binding, R.id.activity_binding_edit, PHONE);
		binding.findViewById(R.id.activity_binding_button).performClick();
		waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
		assertEquals(ShopListActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
		// Binding leaves a user row found by openid that carries the bound phone.
		Map<String, Object> user = Data.table("user").find("openid", "wx-openid-1");
		assertEquals(PHONE, user.get("phone"));

		// Once bound, the same WeChat account signs straight in.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The same openid is now known to the backend, so signing in goes straight to the shop
		// list with no binding step.
		again.weiXinLoginInterface("wx-openid-1", "微信用户", "", "1", "广东", "深圳");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(ShopListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fails the test if no code was sent. Returns "000000" unless that is the real code, in which
	 * case it returns "111111", so the result never matches.
	 */
	private static String wrong(String code) {
		assertNotNull(code);
		return code.equals("000000") ? "111111" : "000000";
	}
}
