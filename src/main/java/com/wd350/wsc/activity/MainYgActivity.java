/*
 * Shows the home screen for one physical store passed in through the "physicalStore" intent extra.
 * The screen has a header with the store's image and name, four statistic tiles and a grid of
 * feature entries. A store-message request fills the tiles, and accessControl then sets the static
 * goods and order permission flags and appends cashier and verification entries to the label and
 * icon lists behind the grid adapter. onCreate registers a broadcast receiver and binds
 * LoadUrlService, and onDestroy and the double-Back exit release them. Grid taps dispatch by
 * label; the retail cashier entry either fetches the store list or logs straight into the offline
 * cashier, saving a ticket and opening the offline screen.
 */
package com.wd350.wsc.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.adapter.ShopGridViewAdapter;
import com.wd350.wsc.constants.BRDConstant;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.offline.Ticket;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreManagerMsgVo;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.entity.storemessage.StoreMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogBlack;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.LoadUrlService;
import com.wd350.wsc.utils.service.ResultManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多门店对应的主页，该页面会根据功能号判断需要显示的模块内容
 */

public class MainYgActivity extends BABaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private static final String TAG = "MainYgActivity";

	private CircleImageView gathering_history_icon;
	private TextView tv_shopName;
	private LinearLayout title_shop_right;

	// 近30天营业额
	private RelativeLayout rl_shopIncome;
	private TextView tv_lastMonthIncome;

	// 今日访客
	private LinearLayout ll_shopTodayVisitor;
	private TextView tv_shopTodayVisitor;
	// 昨日新会员
	private LinearLayout ll_shopYesterdayNewCustomer;
	private TextView tv_shopYesterdayNewCustomer;
	// 近7日订单量
	private LinearLayout ll_shopSevendayOrder;
	private TextView tv_shopSevendayOrder;


	private GridView gv_shopManager;

	/**
	 * Parsed reply of the store-message request. Only its first element is used, and it is kept in
	 * storeMsgVo.
	 */
	private List<StoreMsgVo> storeMsgVoData;
	/**
	 * Stays null until the store-message request succeeds, which is why the share action checks it
	 * before use.
	 */
	private StoreMsgVo storeMsgVo;
	/**
	 * Set true in onServiceConnected and reset in unBind, so unbindService runs only while a
	 * connection is recorded.
	 */
	private boolean flag = false;

	/**
	 * Store chosen on the previous screen, read in initData. The header, both requests and several
	 * click targets use its ids and name.
	 */
	PhysicalStoreVo physicalStoreVo;

	/**
	 * Grid labels and icons are index-aligned: entry i of strList pairs with entry i of draList.
	 * The adapter is built from these lists, and accessControl appends to them and then calls
	 * notifyDataSetChanged.
	 */
	List<String> strList = new ArrayList<>();
	List<Drawable> draList = new ArrayList<>();
	private ShopGridViewAdapter adapter;
	/**
	 * 被激活（切换出来可见）的状态
	 */
	public static boolean isForeground = false;
	/**
	 * 是否能管理商品,0 能，1不能
	 */
	public static boolean isControlGoods = false;
	/**
	 * 是否能管理订单, 0能，1不能
	 */
	public static boolean isControlOrders = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration and binding here are undone in onDestroy, so the two calls must stay paired
		// with it.
		registerBoradcastReceiver();
		bindService();

	}


	@Override
	protected int getContentLayout() {
		return R.layout.activity_main_yg;
	}

	@Override
	protected void initGui() {

		gathering_history_icon = (CircleImageView) findViewById(R.id.gathering_history_icon);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		title_shop_right = (LinearLayout) findViewById(R.id.title_shop_right);
		rl_shopIncome = (RelativeLayout) findViewById(R.id.rl_shopIncome);
		tv_lastMonthIncome = (TextView) findViewById(R.id.tv_lastMonthIncome);
		ll_shopTodayVisitor = (LinearLayout) findViewById(R.id.ll_shopTodayVisitor);
		tv_shopTodayVisitor = (TextView) findViewById(R.id.tv_shopTodayVisitor);
		ll_shopYesterdayNewCustomer = (LinearLayout) findViewById(R.id.ll_shopYesterdayNewCustomer);
		tv_shopYesterdayNewCustomer = (TextView) findViewById(R.id.tv_shopYesterdayNewCustomer);
		ll_shopSevendayOrder = (LinearLayout) findViewById(R.id.ll_shopSevendayOrder);
		tv_shopSevendayOrder = (TextView) findViewById(R.id.tv_shopSevendayOrder);
		gv_shopManager = (GridView) findViewById(R.id.gv_shopManager);
	}

	@Override
	protected void initAction() {
		title_shop_right.setOnClickListener(this);
		gv_shopManager.setOnItemClickListener(this);
		ll_shopTodayVisitor.setOnClickListener(this);
		ll_shopYesterdayNewCustomer.setOnClickListener(this);
		ll_shopSevendayOrder.setOnClickListener(this);
		rl_shopIncome.setOnClickListener(this);
	}




	@Override
	protected void initData() {

		// The header image is the first entry of the store's image list; the pig drawable is shown
		// while loading and on error.
		physicalStoreVo = (PhysicalStoreVo) getIntent().getSerializableExtra("physicalStore");
		Glide.with(this).load(physicalStoreVo.getImages().get(0)).placeholder(R.drawable.shopmanager_pig).error(R.drawable.shopmanager_pig).dontAnimate().into(gathering_history_icon);
		tv_shopName.setText(physicalStoreVo.getName());


		// Screen width and height in pixels are written to shared static fields of Constant for
		// use elsewhere.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Constant.screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
		Constant.screenHeight = metric.heightPixels;    // 屏幕高度（像素）
		getStoreMessage();


		// The four base entries are always added in this order: switch store, goods, orders,
		// statistics. Permission-based entries are appended after them. This literal label must
		// match the string compared in onItemClick.
		strList.add("切换门店");
		draList.add(getResources().getDrawable(R.drawable.main_icon_shop_manager));

		strList.add(getResources().getString(R.string.main_sixbutton_shangpinguanli));
		draList.add(getResources().getDrawable(R.drawable.main_icon_product_manage));

		strList.add(getResources().getString(R.string.main_sixbutton_dingdanguanli));
		draList.add(getResources().getDrawable(R.drawable.main_icon_order_manage));

		strList.add(getResources().getString(R.string.main_sixbutton_shujutongji));
		draList.add(getResources().getDrawable(R.drawable.main_icon_statistic));

		adapter = new ShopGridViewAdapter(activity, strList, draList);
		gv_shopManager.setAdapter(adapter);

	}

	/**
	 * 门店信息
	 */
	private void getStoreMessage() {
		RequestParams reParams = new RequestParams();
		// The selected store's store_id and its pigcms_id as physical_id identify which store's
		// figures the server returns.
		reParams.addBodyParameter("store_id", physicalStoreVo.getStore_id());
		reParams.addBodyParameter("physical_id", physicalStoreVo.getPigcms_id());
		APPRestClient appClient = new APPRestClient();
		appClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_MESSAGE, reParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.d(TAG, "storeMessageJsonresult:" + responseInfo.result);

						ResultManager<StoreMsgVo> manager = new ResultManager<>();
						storeMsgVoData = manager.resolveEntity(StoreMsgVo.class, responseInfo.result, "店铺信息");
						// Only the first element is used. A null list leaves the tiles, flags and
						// grid as they were.
						if(storeMsgVoData != null && storeMsgVoData.get(0) != null) {
							storeMsgVo = storeMsgVoData.get(0);

							//为界面显示相应的数据
							setDataToView(storeMsgVo);

							//门店功能号控制
							accessControl(storeMsgVo);
						}
						// The progress dialog is hidden whether or not data arrived; on failure
						// the tiles keep whatever text they already had.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						hideProgressDialog();
					}
				});
	}

	/**
	 * 功能号权限控制,根据不同的功能号控制不同的操作
	 * 
	 * @param storeMsgVo
	 */
	private void accessControl(StoreMsgVo storeMsgVo) {
		// With no rbac block nothing changes: the static flags keep their previous values and no
		// entries are added.
		if(storeMsgVo != null && storeMsgVo.getRbac() != null) {
			// 是否有商品管理权限 0是，1否
			if("0".equals(storeMsgVo.getRbac().getGoods())) {
				// The server sends "0" for allowed, so "0" maps to true and any other value,
				// including null, maps to false. The same mapping applies to orders below.
				isControlGoods = true;
			}else {
				isControlGoods = false;
			}

			// 是否有订单管理权限 0是，1否
			if("0".equals(storeMsgVo.getRbac().getOrder())) {
				isControlOrders = true;
			}else {
				isControlOrders = false;
			}
			// 是否有收银台权限 0无，1有
			if("1".equals(storeMsgVo.getRbac().getShouyintai())) {
				// Cashier and then verification are appended after the four base entries. For
				// example, with both set to "1" the grid has six items and cashier is at index 4.
				strList.add(getResources().getString(R.string.main_sixbutton_shouyintai));
				draList.add(getResources().getDrawable(R.drawable.main_icon_receive_money));
			}

			//将核销功能也加进来
			if ("1".equals(storeMsgVo.getRbac().getReservation())) {
				strList.add(getResources().getString(R.string.main_sixbutton_hexiao));
				draList.add(getResources().getDrawable(R.drawable.main_icon_hexiao));
			}
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 数据显示到相关界面
	 * @param storeMsgVo
	 */
	private void setDataToView(StoreMsgVo storeMsgVo) {
		if(storeMsgVo != null) {
			// Values go into the tiles exactly as the getters return them; no formatting is
			// applied here.
			tv_lastMonthIncome.setText(storeMsgVo.getDays_m_income());
			tv_shopTodayVisitor.setText(storeMsgVo.getStore_uv_today());
			tv_shopYesterdayNewCustomer.setText(storeMsgVo.getStore_uv_yestoday());
			tv_shopSevendayOrder.setText(storeMsgVo.getWeek_orders());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Static so other classes can tell whether this screen is visible; onPause clears it.
		isForeground = true;					//判断是否在前台

	}


	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.title_shop_right) {
			// The header's right button opens a dialog with two actions, add product and promote
			// store. isControlGoods is passed to setStatus along with the two labels.
			final AlertDialogBlack mDialog = new AlertDialogBlack(activity, R.style.MyDialogForBlack);
			mDialog.setStatus(true, "添加商品", "推广店铺", isControlGoods);
			mDialog.setOnResultListener(new AlertDialogBlack.OnResultListener() {

				@Override
				public void fun01() {
					// 商品添加界面
					mDialog.dismiss();
					Intent intent = new Intent(activity, ProductAddActivity.class);
					intent.putExtra("store_id", physicalStoreVo.getStore_id());
					startActivity(intent);
				}

				@Override
				public void fun02() {
					// 推广店铺
					mDialog.dismiss();
					//调用分享的代码
					if (storeMsgVo == null) {
						return;
					}
					// The share text is the store intro followed directly by its URL. The URL is
					// also passed in two more positions, and the logo is passed last.
					showShare(activity,physicalStoreVo.getName(),
							storeMsgVo.getStore().getIntro() + storeMsgVo.getStore().getUrl(),
							storeMsgVo.getStore().getUrl(),
							storeMsgVo.getStore().getUrl(),
							storeMsgVo.getStore().getLogo());
				}

				@Override
				public void close() {
					mDialog.dismiss();
				}
			});
			mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
			mDialog.show();

		} else if (v.getId() == R.id.ll_shopTodayVisitor) {
			//今日访客
			Intent intent = new Intent(activity, GraphViewActivity.class);
			// GraphViewActivity receives the chart kind in TYPE: 2 for today's visitors here, 3
			// for yesterday's new members and 1 for seven-day orders.
			intent.putExtra("TYPE",2);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_shopYesterdayNewCustomer) {
			//昨日新会员
			Intent intent = new Intent(activity, GraphViewActivity.class);
			intent.putExtra("TYPE",3);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_shopSevendayOrder) {
			//近七日订单
			Intent intent = new Intent(activity, GraphViewActivity.class);
			intent.putExtra("TYPE",1);
			startActivity(intent);
		} else if (v.getId() == R.id.rl_shopIncome) {
			//近30天营业额
			Intent intent = new Intent(activity, StoreIncomeActivity.class);
			// The income screen reads the id under the key "storeId", unlike the "store_id" key
			// used for the product screens.
			intent.putExtra("storeId",physicalStoreVo.getStore_id());
			startActivity(intent);

		}
	}

	/**点击两次退出程序的标志*/
	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed because returnVal stays true; any other key goes to the
		// superclass.
		boolean returnVal = true;
		long secondTime = System.currentTimeMillis();
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Exits only if this Back press comes within 2000 ms of the previous one. Presses at
			// 10000 and 11500 differ by 1500, so the app exits; presses at 10000 and 12500 only
			// show the toast again and restart the window. The first press compares against
			// firstTime 0, so it always toasts.
			if(secondTime - firstTime < 2000){              // 如果两次按键时间间隔大于2秒，则不退出
				// The static permission flags are reset and the service is unbound before
				// System.exit ends the process.
				isControlGoods = false;
				isControlOrders = false;
				unBind();
				finish();
				System.exit(0);   // 完全退出应用程序
			}else {
				ToastTools.showShort(this, "再按一次退出程序");
				firstTime = System.currentTimeMillis();       // 更新firstTime
			}
		}else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}



	/** 用于接收更新UI的广播 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// JUMP_MAIN becomes handler message 0 and JUMP_MAIN_CUSTOMER becomes message 1.
			if(action.equals(BRDConstant.JUMP_MAIN)) {
				mHandler.sendEmptyMessage(0);

			}else if (action.equals(BRDConstant.JUMP_MAIN_CUSTOMER)){
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * 获取UI更新消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					break;
				case 1:
					break;
			}
		}
	};

	/**
	 * 注册UI广播监听器
	 */
	public void registerBoradcastReceiver(){
		Logs.e(TAG,"注册广播");
		IntentFilter myIntentFilter = new IntentFilter();
		// Only JUMP_MAIN is added to this filter, so only that action reaches onReceive through
		// this registration.
		myIntentFilter.addAction(BRDConstant.JUMP_MAIN);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The binder is cast to the service's own binder type so the service instance can be
			// reached. MyMethod runs each time a connection is made.
			LoadUrlService.MyBinder binder = (LoadUrlService.MyBinder) service;
			LoadUrlService loadUrlService = binder.getService();
			loadUrlService.MyMethod();
			flag = true;
		}
	};

	private void bindService() {
		Logs.e(TAG,"绑定服务");

		// BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
		// unBind calls unbindService.
		Intent intent = new Intent(this, LoadUrlService.class);
		//		当你需要交互时使用bindservice，比如回调，其他组件可以通过绑定来与服务进行交互。
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void unBind() {
		if (flag) {

			unbindService(conn);
			flag = false;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistering matches the registration in onCreate. unBind does nothing if the
		// double-Back exit has already unbound.
		unregisterReceiver(mBroadcastReceiver);
		unBind();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch goes by the displayed label rather than position, so appended permission
		// entries work at any index. Labels must match these literals exactly.
		String name = (String) parent.getAdapter().getItem(position);
		if("切换门店".equals(name)){
			Intent intentQH = new Intent(activity, PhysicalStoreListActivity.class);
			startActivity(intentQH);
			// This screen closes when switching stores; the chosen store reopens it with a new
			// extra.
			finish();
		}else if("商品管理".equals(name)){
			Intent intent = new Intent(activity, ProductManageActivity.class);
			intent.putExtra("store_id", physicalStoreVo.getStore_id());
			startActivity(intent);
		}else if("订单管理".equals(name)){
			startActivity(new Intent(activity,OrderManageActivity.class));
		}else if("客户会员".equals(name)){
			startActivity(new Intent(activity,CustomerVipActivity.class));
		}else if("零售收银".equals(name)){
			//进行收银台登录,判断是否为商户登录
			if(Constant.isShanghuLogin){
				// Merchant accounts first fetch the store list, while staff log straight into the
				// cashier for the current store.
				getPhysicalStore();
			}else {
				offlineLogin(physicalStoreVo.getPigcms_id(),physicalStoreVo.getName());
			}
		}else if("数据统计".equals(name)){
			startActivity(new Intent(activity,DataStatisticsActivity.class));
		}else if("核销".equals(name)){
			startActivity(new Intent(activity,HexiaoActivity.class));
		}
	}

	/**
	 * 获取门店列表，判断门店信息是否为空，如果不为空，则进入到选择栏目中，
	 * 否则以门店id 0 登录零售收银
	 */
	private void getPhysicalStore() {
		RequestParams requestParams = new RequestParams();
		APPRestClient appClient = new APPRestClient();
		// The request sends no body parameters; the returned list decides how the cashier login
		// proceeds.
		appClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "门店选择列表Json：" + responseInfo.result);
						ResultManager<PhysicalStoreManagerMsgVo> manager = new ResultManager<>();
						List<PhysicalStoreManagerMsgVo> physicalStoreManagerMsgVos = manager.resolveEntity(PhysicalStoreManagerMsgVo.class, responseInfo.result, "门店管理列表");
						// Only the first element's store_physical list is checked. A non-empty
						// list opens the store picker, an empty one logs into the cashier with
						// physical id "0" and name "门店", and a null list does nothing beyond
						// hiding the dialog.
						if (physicalStoreManagerMsgVos != null && physicalStoreManagerMsgVos.get(0).getStore_physical() != null){
							//有门店信息
							if (physicalStoreManagerMsgVos.get(0).getStore_physical().size() > 0){
								//有门店的信息
								Intent intent = new Intent(activity, PhysicalStoreSelectActivity.class);
								startActivity(intent);
							}else if (physicalStoreManagerMsgVos.get(0).getStore_physical().size() == 0){
								//没有门店的信息,以门店id 0 登录零售收银
								offlineLogin("0","门店");
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						hideProgressDialog();
					}
				});
	}

	/**
	 * 零售收银结算登录
	 */
	private void offlineLogin(String physical_id,final String name) {
		// The dialog is hidden in every callback, including the string and list success variants
		// that do nothing else.
		showProgressDialog();
		String url = RequestUrlConsts.OFFLINE_LOGIN;
		HashMap<String,String > params = new HashMap<>();
		// A merchant sends the user id as mid with eid "0", and staff swap them. For example, a
		// staff uid of 57 gives mid=0 and eid=57.
		if(Constant.isShanghuLogin){
			params.put("mid", Constant.uid);
			params.put("eid", "0");
		}else{
			//店员登录
			params.put("mid", "0");
			params.put("eid",Constant.uid);
		}
		params.put("physical_id", physical_id);
		// store_id comes from the global Constant value, not from physicalStoreVo.
		params.put("store_id",Constant.store_id);
		HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<Ticket>(Ticket.class) {
			@Override
			public void OnSuccess(String result, String introduction) {
				hideProgressDialog();
			}

			@Override
			public void OnSuccess(Ticket t) {
				hideProgressDialog();
				// Earlier offline state is cleared before the reply is checked. A reply without a
				// ticket therefore still leaves it cleared, and the user stays on this screen.
				Constant.ClearAllOffline();
				if (t != null && t.getTicket() != null){
					// The ticket is stored globally for the offline screens, the store name is
					// passed as "name", and this activity then closes.
					Constant.ticket = t.getTicket();
					Intent intent = new Intent(activity,OfflineMainActivity.class);
					intent.putExtra("name",name);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void OnSuccess(ArrayList<Ticket> t) {
				hideProgressDialog();
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				hideProgressDialog();
				// The server's error message is shown as-is in a short toast.
				ToastTools.showShort(activity,errorMsg);
			}
		});
	}
}
