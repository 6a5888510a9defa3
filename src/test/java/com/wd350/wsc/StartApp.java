/*
 * Plays through the app's first screens under Robolectric with native graphics and saves a PNG of
 * each screen. It starts the backend, adds a merchant with a sale category, a store, a product and
 * an order, and wires LoadUrlService's binder for binding. It then goes from splash to login to
 * the store list to the main screen and its More tab. open builds each next activity from the
 * intent the previous one started, and shoot draws the decor view into a bitmap file.
 */
package com.wd350.wsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wd350.wsc.activity.SplashActivity;
import com.wd350.wsc.utils.service.LoadUrlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import shopbackend.AccountApi;
import shopbackend.OrderApi;
import shopbackend.ProductApi;
import shopbackend.ShopBackend;
import shopbackend.StoreApi;

/**
 * The start (see README): plays the host's part. Starts the stub backend on this machine, makes a demo merchant
 * on it (phone 13800000000, password 123456) with a store, a product and an order, launches the manifest's
 * launcher activity under Robolectric, logs in and opens the store as a person would, and writes what shows to
 * target/screens/*.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// start returns where the backend listens, and it must run before any shopbackend call
		// below.
		System.out.println("stub backend at " + ShopBackend.start());
		Map<String, Object> merchant = AccountApi.addUser("13800000000", "123456", "0");
		StoreApi.addSaleCategory("食品", "0");
		Map<String, Object> store = StoreApi.addStore(merchant.get("uid"), "演示小店");
		ProductApi.addProduct(store.get("store_id"), "红茶", "25.00", "100", "1");
		OrderApi.addOrder(store.get("store_id").toString(), "2", "张三", "13900000000", "红茶", "25.00", 2);
		// the host hands MainActivity the binder of LoadUrlService
		LoadUrlService service = Robolectric.setupService(LoadUrlService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LoadUrlService.class), service.onBind(null));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppTestSupport.settle();
		shoot(splash, "01-splash");
		// Advances the main looper's clock by 1.5 s, so work the splash screen has delayed by up
		// to that time runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity login = open(shadowOf(splash).getNextStartedActivity());
		shoot(login, "02-login");
		((EditText) login.findViewById(R.id.et_loginUserName)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_loginUserPwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] next = new Intent[1];
		// Login is asynchronous; the array carries the started intent out of the lambda.
		AppTestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		Activity shops = open(next[0]);
		shoot(shops, "03-store-list");
		ListView list = (ListView) shops.findViewById(R.id.shop_list_listview);
		// Clicks the first store row as a tap would, with position 0 and id 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity main = open(shadowOf(shops).getNextStartedActivity());
		shoot(main, "04-shop-tab");
		main.findViewById(R.id.activity_main_bottom_04).performClick();
		AppTestSupport.settle();
		shoot(main, "05-more-tab");
	}

	private static Activity open(Intent intent) throws Exception {
		// Builds the activity class that the intent names, so one helper serves every step.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	private static void shoot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size; NATIVE graphics mode makes draw produce real
		// pixels, and a zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The directory is relative to the working directory, normally the project root under
		// Maven.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screens/" + name + ".png (" + activity.getClass().getSimpleName() + ")");
	}
}
