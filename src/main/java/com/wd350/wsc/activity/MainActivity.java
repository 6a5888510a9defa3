/*
 * Hosts the app's four-tab main screen. Taps on a bottom bar container, a JUMP_MAIN or
 * JUMP_MAIN_CUSTOMER broadcast, and results from child activities all lead to bottomSelect, which
 * swaps the visible fragment through changeFragment and recolours the tab icons and labels. The
 * selected tab index lives in the static Constant.currBigPosition, so both methods read and write
 * that shared state. On creation the activity registers its broadcast receiver and binds
 * LoadUrlService. onDestroy undoes both, and a double back press unbinds early and exits the
 * process. The store from the "shop" extra reaches the shop and more fragments through a shared
 * argument Bundle.
 */
package com.wd350.wsc.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.constants.BRDConstant;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.fragment.CustomerFragment;
import com.wd350.wsc.fragment.MarketingFragment;
import com.wd350.wsc.fragment.MoreFragment;
import com.wd350.wsc.fragment.ShopFragment;
import com.wd350.wsc.fragment.base.BackHandledInterface;
import com.wd350.wsc.fragment.base.BaseFragment;
import com.wd350.wsc.fragment.base.FragmentListener;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.LoadUrlService;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择页面
 */
public class MainActivity extends BABaseActivity implements View.OnClickListener,
		FragmentListener, BackHandledInterface {

	private LinearLayout activity_main_bottom_01;
	private LinearLayout activity_main_bottom_02;
	private LinearLayout activity_main_bottom_03;
	private LinearLayout activity_main_bottom_04;

	private ImageView activity_main_bottom_01_image;
	private ImageView activity_main_bottom_02_image;
	private ImageView activity_main_bottom_03_image;
	private ImageView activity_main_bottom_04_image;

	private TextView activity_main_bottom_01_text;
	private TextView activity_main_bottom_02_text;
	private TextView activity_main_bottom_03_text;
	private TextView activity_main_bottom_04_text;

	/**
	 * Fragments in tab order, so the index here is the position number used by bottomSelect,
	 * changeFragment and onClick. The add order in initData must match the bottom bar order.
	 */
	private List<BaseFragment> List;
	private ShopFragment shopFragment;
	private CustomerFragment customerFragment;
	private MarketingFragment marketingFragment;
	private MoreFragment moreFragment;

	/**
	 * Store read from the "shop" extra, replaced when a child activity returns result code 2.
	 */
	private StoresVo storesVo;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_main;
	}

	/**
	 * Static so other code can check whether this screen is visible. It is true only between
	 * onResume and onPause.
	 */
	public static boolean isForeground = false;

	// 绑定后保存的boolean
	private boolean flag = false;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private static final String TAG = "MainActivity";

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
	 * the first press far outside the 2000 ms window.
	 */
	private long firstTime = 0;

	/**
	 * Turns the two registered actions into handler messages, JUMP_MAIN into what 0 and
	 * JUMP_MAIN_CUSTOMER into what 1, which match tab indexes.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BRDConstant.JUMP_MAIN)) {
				mHandler.sendEmptyMessage(0);
			} else if (action.equals(BRDConstant.JUMP_MAIN_CUSTOMER)) {
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * The no-argument Handler uses the looper of the thread that builds the activity, so
	 * bottomSelect runs there. Message values other than 0 and 1 are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bottomSelect(0);
				break;
			case 1:
				bottomSelect(1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedactivityState) {
		// The receiver is registered and the service bound after super.onCreate. The receiver
		// stays registered until onDestroy.
		super.onCreate(savedactivityState);
		registerBoradcastReceiver();
		bindService();
	}

	@Override
	protected void initGui() {
		// Each tab has a container, an icon and a label, and bottomSelect needs all twelve views
		// assigned before it runs.
		activity_main_bottom_01 = (LinearLayout) findViewById(R.id.activity_main_bottom_01);
		activity_main_bottom_02 = (LinearLayout) findViewById(R.id.activity_main_bottom_02);
		activity_main_bottom_03 = (LinearLayout) findViewById(R.id.activity_main_bottom_03);
		activity_main_bottom_04 = (LinearLayout) findViewById(R.id.activity_main_bottom_04);

		activity_main_bottom_01_image = (ImageView) findViewById(R.id.activity_main_bottom_01_image);
		activity_main_bottom_02_image = (ImageView) findViewById(R.id.activity_main_bottom_02_image);
		activity_main_bottom_03_image = (ImageView) findViewById(R.id.activity_main_bottom_03_image);
		activity_main_bottom_04_image = (ImageView) findViewById(R.id.activity_main_bottom_04_image);

		activity_main_bottom_01_text = (TextView) findViewById(R.id.activity_main_bottom_01_text);
		activity_main_bottom_02_text = (TextView) findViewById(R.id.activity_main_bottom_02_text);
		activity_main_bottom_03_text = (TextView) findViewById(R.id.activity_main_bottom_03_text);
		activity_main_bottom_04_text = (TextView) findViewById(R.id.activity_main_bottom_04_text);

	}

	@Override
	protected void initAction() {
		// All four containers share this activity as listener, and onClick tells them apart by
		// view id.
		activity_main_bottom_01.setOnClickListener(this);
		activity_main_bottom_02.setOnClickListener(this);
		activity_main_bottom_03.setOnClickListener(this);
		activity_main_bottom_04.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// getSerializableExtra gives null when the launching intent has no "shop" extra, and that
		// value is passed on as it is.
		storesVo = (StoresVo) getIntent().getSerializableExtra("shop");

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen size in pixels is kept in static Constant fields for use elsewhere.
		Constant.screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		Constant.screenHeight = metric.heightPixels; // 屏幕高度（像素）

		shopFragment = new ShopFragment();
		customerFragment = new CustomerFragment();
		marketingFragment = new MarketingFragment();
		moreFragment = new MoreFragment();

		List = new ArrayList<BaseFragment>();
		List.add(shopFragment);
		List.add(customerFragment);
		List.add(marketingFragment);
		List.add(moreFragment);

		// One Bundle serves as arguments for both the shop and the more fragment, so
		// onActivityResult can update both by merging into their existing arguments.
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop", storesVo);

		shopFragment.setArguments(bundle);
		moreFragment.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Only the shop fragment is placed at start. The others enter the container later through
		// changeFragment's replace.
		transaction.replace(R.id.mContains, shopFragment);
		transaction.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 means another store was chosen. The new store is merged into the
		// fragments' existing argument bundles in place, then the first tab is shown.
		if (resultCode == 2) {
			// 切换了门店

			storesVo = (StoresVo) data.getSerializableExtra("shop");

			Bundle bundle = new Bundle();
			bundle.putSerializable("shop", storesVo);

			// putAll overwrites the "shop" key in each fragment's arguments, so the fragments read
			// the new store the next time they look.
			shopFragment.getArguments().putAll(bundle);
			moreFragment.getArguments().putAll(bundle);

			bottomSelect(0);
		} else if (resultCode == 3) {
			// 退出
			bottomSelect(0);

			// 登出
			startActivity(new Intent(this, SplashActivity.class));
			// For result code 3 the splash screen is started and this screen finished, after
			// resetting to the first tab.
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the four containers to tab indexes 0 to 3. Clicks from any other view do nothing.
		if (v.getId() == R.id.activity_main_bottom_01) {
			bottomSelect(0);
		} else if (v.getId() == R.id.activity_main_bottom_02) {
			bottomSelect(1);
		} else if (v.getId() == R.id.activity_main_bottom_03) {
			bottomSelect(2);
		} else if (v.getId() == R.id.activity_main_bottom_04) {
			bottomSelect(3);
		}
	}

	@Override
	public void bottomSelect(int postion) {
		// Each case switches the fragment first. It then marks only the chosen tab with its _d
		// icon and main_bottom_text_down colour and resets the other three to _u and
		// main_bottom_text_up. Positions outside 0 to 3 change nothing.
		switch (postion) {
		case 0:
			// changeFragment reads Constant.currBigPosition as the source index before this case
			// overwrites it. Choosing the tab already shown swaps no fragment and only repaints
			// the bar.
			changeFragment(Constant.currBigPosition, 0);
			Constant.currBigPosition = 0;
			activity_main_bottom_01_image.setImageResource(R.drawable.bottom_shop_d);
			activity_main_bottom_02_image.setImageResource(R.drawable.bottom_customer_u);
			activity_main_bottom_03_image.setImageResource(R.drawable.bottom_marketing_u);
			activity_main_bottom_04_image.setImageResource(R.drawable.bottom_more_u);

			activity_main_bottom_01_text.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			activity_main_bottom_02_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_03_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_04_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			break;
		case 1:
			changeFragment(Constant.currBigPosition, 1);
			Constant.currBigPosition = 1;
			activity_main_bottom_01_image.setImageResource(R.drawable.bottom_shop_u);
			activity_main_bottom_02_image.setImageResource(R.drawable.bottom_customer_d);
			activity_main_bottom_03_image.setImageResource(R.drawable.bottom_marketing_u);
			activity_main_bottom_04_image.setImageResource(R.drawable.bottom_more_u);

			activity_main_bottom_01_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_02_text.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			activity_main_bottom_03_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_04_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			break;
		case 2:
			changeFragment(Constant.currBigPosition, 2);
			Constant.currBigPosition = 2;
			activity_main_bottom_01_image.setImageResource(R.drawable.bottom_shop_u);
			activity_main_bottom_02_image.setImageResource(R.drawable.bottom_customer_u);
			activity_main_bottom_03_image.setImageResource(R.drawable.bottom_marketing_d);
			activity_main_bottom_04_image.setImageResource(R.drawable.bottom_more_u);

			activity_main_bottom_01_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_02_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_03_text.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			activity_main_bottom_04_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			break;
		case 3:
			changeFragment(Constant.currBigPosition, 3);
			Constant.currBigPosition = 3;
			activity_main_bottom_01_image.setImageResource(R.drawable.bottom_shop_u);
			activity_main_bottom_02_image.setImageResource(R.drawable.bottom_customer_u);
			activity_main_bottom_03_image.setImageResource(R.drawable.bottom_marketing_u);
			activity_main_bottom_04_image.setImageResource(R.drawable.bottom_more_d);

			activity_main_bottom_01_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_02_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_03_text.setTextColor(getResources().getColor(R.color.main_bottom_text_up));
			activity_main_bottom_04_text.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			break;
		}
	}

	@Override
	public void fragmentOnclick(int id) {
	}

	@Override
	public void fragmentOnclick(String menuId) {
	}

	/**
	 * Swaps the container's fragment only when toPosition differs from Constant.currBigPosition,
	 * which it updates first. Direction picks the animation: going from 1 to 3 uses slide_in_right
	 * and slide_out_left, and going from 3 to 1 uses the left pair.
	 */
	public void changeFragment(int fromPosition, int toPosition) {
		if (Constant.currBigPosition != toPosition) {
			Constant.currBigPosition = toPosition;
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();

			if (fromPosition < toPosition) {
				transaction.setCustomAnimations(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				transaction.setCustomAnimations(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
			// The outgoing fragment is hidden and the target replaces the container content in one
			// committed transaction. Both positions must be 0 to 3, or List.get throws
			// IndexOutOfBoundsException.
			transaction.hide(List.get(fromPosition));
			transaction.replace(R.id.mContains, List.get(toPosition));
			transaction.commit();
		}
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		// Records whatever getCurrentShowFragment returns, not the fragment passed in.
		mBackHandedFragment = getCurrentShowFragment();
	}

	/**
	 * Fragment kept for back handling, set only by setSelectedFragment.
	 */
	private BaseFragment mBackHandedFragment;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		long secondTime = System.currentTimeMillis();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses less than 2000 ms apart exit. With the first at 10000 ms and the
			// second at 11500 ms the gap is 1500, so the app closes. A second press at 12500 ms
			// gives a gap of 2500, so the toast shows again and the window restarts.
			if (secondTime - firstTime < 2000) {

				// Resets to the first tab and unbinds the service. finish and System.exit(0) then
				// end the process.
				bottomSelect(0);

				unBind(); // 解绑服务
				finish();
				System.exit(0);

			} else {
				ToastTools.showShort(this, "再按一次退出程序");
				firstTime = System.currentTimeMillis();
			}
			handled = true;
		} else {
			// Keys other than back get the default handling.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Listens only for JUMP_MAIN and JUMP_MAIN_CUSTOMER, paired with the unregisterReceiver in
	 * onDestroy.
	 */
	public void registerBoradcastReceiver() {
		Logs.e(TAG, "注册广播");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BRDConstant.JUMP_MAIN);
		myIntentFilter.addAction(BRDConstant.JUMP_MAIN_CUSTOMER);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 绑定服务
	 */
	private void bindService() {
		Logs.e(TAG, "绑定服务");
		Intent intent = new Intent(this, LoadUrlService.class);
		// BIND_AUTO_CREATE creates LoadUrlService if it is not running, and conn receives the
		// connection.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void unBind() {
		// flag is set only in onServiceConnected, so nothing is unbound before the connection
		// arrives. Clearing it lets onDestroy call this again after a back-press exit without
		// unbinding twice.
		if (flag) {
			this.unbindService(conn);
			flag = false;
		}
	}

	/**
	 * On connection, casts the binder to LoadUrlService.MyBinder, fetches the service and calls
	 * its MyMethod once for each connection. Disconnection does nothing here.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		// 重写onServiceConnected()方法和onServiceDisconnected()方法
		// 在Activity与Service建立关联和解除关联的时候调用
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		// 在Activity与Service建立关联时调用
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 当活动与服务成功绑定的时候回被调用
			// 获取服务的实例
			LoadUrlService.MyBinder binder = (LoadUrlService.MyBinder) service;
			// 获取服务对象
			LoadUrlService bindService = binder.getService();
			// 执行服务中的方法
			bindService.MyMethod();
			// Marks the service as bound so unBind will release it.
			flag = true;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver registration from onCreate. The following unBind is guarded by flag,
		// so it is harmless if already unbound.
		unregisterReceiver(mBroadcastReceiver);
		unBind();
	}
}
