package com.wd350.wsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.LoadUrlService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import shopbackend.AccountApi;
import shopbackend.ShopBackend;

/**
 * Shared by the tests: the stub backend on this machine, waiting for the app's HTTP answers, a logged-in session,
 * and the small steps the tests take on the app's screens.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub backend (once per JVM) with nothing stored, and the app's session and checkout state cleared. */
	public static void startBackend() throws Exception {
		ShopBackend.start();
		ShopBackend.reset();
		Constant.store_id = "";
		Constant.isShanghuLogin = true;
		Constant.currBigPosition = 0;
		Constant.ClearAllOffline();
		OfflineMainActivity.openOrClose = false;
	}

	/** Runs the main looper until the condition holds (the app's HTTP answers arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending answers arrive for a short while (for checks that something did not happen). */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Makes an account on the backend and logs the app's HTTP client in with it, as LoginActivity does
	 * (LOGIN, then the returned callback url). storeId "0" is a merchant.
	 */
	public static Map<String, Object> login(String phone, String password, String storeId) throws Exception {
		Map<String, Object> user = AccountApi.addUser(phone, password, storeId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		String answer = post(RequestUrlConsts.LOGIN, params);
		String url = new com.google.gson.JsonParser().parse(answer).getAsJsonObject()
				.getAsJsonObject("err_msg").get("url").getAsString();
		post(url, new RequestParams());
		return user;
	}

	/** Sends a call with the app's HTTP client (its login cookie) and returns the answer ("failure: ..." if it failed). */
	public static String post(String url, RequestParams params) throws Exception {
		final String[] answer = new String[1];
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				answer[0] = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException e, String s) {
				answer[0] = "failure: " + s;
			}
		});
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Opens the store in this session, as the shop tab does (STORE_MESSAGE). */
	public static void openStore(String storeId) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("store_id", storeId);
		post(RequestUrlConsts.STORE_MESSAGE, params);
	}

	/** Logs in on LoginActivity's own screen and returns the activity it starts next. */
	public static Intent logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_loginUserName, phone);
		type(login, R.id.et_loginUserPwd, password);
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the store's main screen (the shop tab opens the store in the session). */
	public static ActivityController<MainActivity> openMain(Map<String, Object> merchant, String storeId, String name)
			throws Exception {
		StoresVo vo = new StoresVo();
		vo.setStore_id(storeId);
		vo.setUid(merchant.get("uid").toString());
		vo.setName(name);
		vo.setApp_store_ok("1");
		com.wd350.wsc.constants.Constant.currBigPosition = 0;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("shop", vo);
		// MainActivity binds LoadUrlService (keeps the login alive): hand it the service's binder
		LoadUrlService service = Robolectric.setupService(LoadUrlService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LoadUrlService.class), service.onBind(null));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		final TextView shopName = (TextView) main.get().findViewById(R.id.tv_shopName);
		waitFor(() -> name.equals(shopName.getText().toString()));
		settle();
		return main;
	}

	/** Taps a button of the shop tab's grid by its label. */
	public static void clickShopItem(MainActivity main, String label) {
		GridView grid = (GridView) main.findViewById(R.id.gv_shopManager);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + label + " on the shop tab");
	}

	/** Starts and sets up an activity with no intent extras. */
	public static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The activity the screen just started, of the expected class, set up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	/** As {@link #next}, but hands back the controller (for tests that pause or resume the screen). */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits for the screen to start an activity of this class and returns its intent. */
	public static Intent waitForStarted(Activity from, Class<?> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
			Intent intent;
			while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
				if (type.getName().equals(intent.getComponent().getClassName())) {
					started[0] = intent;
				}
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** The scanner the screen opened with this request code hands back the code it read. */
	public static void scanned(Activity screen, int requestCode, String code) throws Exception {
		ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
		waitFor(() -> {
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
				if (next.requestCode == requestCode) {
					scan[0] = next;
				}
			}
			return scan[0] != null;
		});
		shadowOf(screen).receiveResult(scan[0].intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
	}

	/** Lets the pending layout pass run so a RecyclerView's rows exist. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits until the list holds this many rows, then lays it out on a phone-sized screen so the rows exist. */
	public static void waitForRows(final RecyclerView list, final int count) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
	}

	/** The shown row at this position of a laid-out RecyclerView. */
	public static View row(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position + " not shown", holder);
		return holder.itemView;
	}

	/** The list's own rows (without the pull-to-refresh header and footer). */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A fresh view of the list's own row at this position. */
	public static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	/** Drags the picker up by one row (the rows are a fifth of its height). */
	public static void dragUpOneRow(View picker) throws Exception {
		if (picker.getHeight() == 0) {
			picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
			picker.layout(0, 0, 300, 500);
		}
		float row = picker.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 250 - row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 250 - row, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}


	/** Types into an EditText of the screen. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types into an EditText inside this view. */
	public static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	/** The text a TextView of the screen shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a TextView inside this view shows. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text a TextView inside this dialog shows. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text this TextView shows. */
	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
