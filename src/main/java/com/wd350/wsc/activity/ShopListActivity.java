/*
 * Shows the stores the account can open and lets the user pick one or create a new one. initData
 * binds an empty list to the adapter, then sends two separate POST requests. One fills the list,
 * or swaps in the create-shop text when there are no stores. The other reads create_store_status
 * into isCreate and shows or hides the add button. Picking a store stores its store_id and uid in
 * Constant and, when allowed, opens MainActivity with the store as "shop"; a RESULT_OK return from
 * StoreCreateActivity reloads the list.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ShopListAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storelist.StoreListMsgVo;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BABaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ShopListActivity";
	// 获取布局
	private ImageView title_second_back;
	private TextView title_second_title;
	private LinearLayout title_second_right_01;
	private ImageView title_second_right_01_img;
	private ListView shop_list_listview;
	private TextView tv_createShop, title_addTxt;

	// 声明变量
	private ShopListAdapter shopListAdapter;
	private StoreListMsgVo storeListMsgVo;
	/**
	 * Backing list shared with shopListAdapter; it is refilled in place (clear then addAll) so the
	 * adapter keeps seeing the same list, and replacing the reference would leave the adapter
	 * showing stale data.
	 */
	private List<StoresVo> stores;
	/**
	 * Launch type read from the "TYPE" extra, defaulting to 1 when absent; onItemClick branches on
	 * it.
	 */
	private int fromWhat = 1;
	/**
	 * Stays false until the permission request succeeds with create_store_status true, so tapping
	 * the create-shop text before that reply arrives shows the no-permission toast.
	 */
	private boolean isCreate;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_shop_list;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		title_second_right_01_img = (ImageView) findViewById(R.id.title_second_right_01_img);
		title_addTxt = (TextView) findViewById(R.id.title_addTxt);

		shop_list_listview = (ListView) findViewById(R.id.shop_list_listview);
		tv_createShop = (TextView) findViewById(R.id.tv_createShop);
	}

	@Override
	protected void initData() {
		title_second_title.setText("    " + getResources().getString(R.string.title_xuanzedianpu));
		title_second_back.setVisibility(View.GONE);

		// 获取启动界面传入的参数
		fromWhat = getIntent().getIntExtra("TYPE", 1);

		// The list and adapter must exist before getStoreListMsg runs, because its callback writes
		// into stores and notifies shopListAdapter.
		stores = new ArrayList<StoresVo>();
		shopListAdapter = new ShopListAdapter(ShopListActivity.this, stores);
		shop_list_listview.setAdapter(shopListAdapter);

		getStoreListMsg();

		// 创建店铺权限
		createStorePower();

	}

	/**
	 * 创建店铺权限
	 */
	private void createStorePower() {
		new APPRestClient().getHttpClient()
				.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_POWWER, new RequestParams(), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("ShopListActivity", "shopPowerJsonResult:" + responseInfo.result);
						// Only replies containing the text err_code are parsed; any other reply
						// leaves isCreate false and the title button in its layout state.
						if (responseInfo.result.contains("err_code")) {
							JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
							JsonElement errorCodeJsonElement = jsonObject.get("err_code");
							if (errorCodeJsonElement.getAsString().equals("0")) {
								if (jsonObject.has("err_msg")) {
									JsonElement errMsgJsonElement = jsonObject.get("err_msg");
									// err_msg is serialized and parsed again as an object; e.g.
									// {"err_code":0,"err_msg":{"create_store_status":true}} sets
									// isCreate, shows the add icon and hides title_addTxt.
									JsonElement createStoreStatusJsonElement = new JsonParser().parse(String.valueOf(errMsgJsonElement)).getAsJsonObject()
											.get("create_store_status");
									isCreate = createStoreStatusJsonElement.getAsBoolean();
									if (createStoreStatusJsonElement.getAsBoolean()) {// true提示的是可以创建店铺
										title_second_right_01.setVisibility(View.VISIBLE);
										title_second_right_01_img.setVisibility(View.VISIBLE);
										title_addTxt.setVisibility(View.GONE);
									} else {
										// Hiding the container hides its icon too, so the icon is
										// left untouched here.
										title_second_right_01.setVisibility(View.GONE);
									}
								}
							}
						}
						// Dialog is hidden after a parsed reply and after a failure alike.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});
	}

	/**
	 * 获取店铺信息
	 */
	private void getStoreListMsg() {
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_LIST, new RequestParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.LogShitou(TAG, responseInfo.result);

				ResultManager<StoreListMsgVo> manager = new ResultManager<StoreListMsgVo>();
				// The parsed result is a list, and only its first element is used.
				List<StoreListMsgVo> storeListMsgVos = manager.resolveEntity(StoreListMsgVo.class, responseInfo.result, "店铺列表");
				if (storeListMsgVos != null && storeListMsgVos.get(0) != null) {
					storeListMsgVo = storeListMsgVos.get(0);
					// A non-empty store list replaces the shown rows; a null or empty one hides
					// the list and shows the create-shop text; a null parse result changes nothing
					// on screen.
					if (null != storeListMsgVo.getStores() && storeListMsgVo.getStores().size() > 0) {
						stores.clear();
						stores.addAll(storeListMsgVo.getStores());
						shopListAdapter.notifyDataSetChanged();
						shop_list_listview.setVisibility(View.VISIBLE);
						tv_createShop.setVisibility(View.GONE);
					} else {
						shop_list_listview.setVisibility(View.GONE);
						tv_createShop.setVisibility(View.VISIBLE);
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

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		title_second_right_01.setOnClickListener(this);
		shop_list_listview.setOnItemClickListener(this);
		tv_createShop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_second_right_01) {
			Intent intent = new Intent(ShopListActivity.this, StoreCreateActivity.class);
			// Request code 1 is what onActivityResult checks before reloading the list.
			startActivityForResult(intent, 1);

		} else if (v.getId() == R.id.tv_createShop) {
			// The title button is only visible when permission was granted, but this text is
			// always clickable, so permission is checked here.
			if (isCreate) {
				Intent intent = new Intent(ShopListActivity.this, StoreCreateActivity.class);
				startActivityForResult(intent, 1);
			} else {
				ToastTools.showShort(activity, "对不起，您还没有创建店铺的权限");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 创建店铺成功后刷新店铺列表
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getStoreListMsg();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Item is read through the adapter so the position maps onto the current contents of
		// stores.
		StoresVo storesVo = (StoresVo) adapterView.getAdapter().getItem(position);
		// Global store_id and uid are overwritten before the app_store_ok check, so they change
		// even when the store is then refused with a toast.
		Constant.store_id = storesVo.getStore_id();
		Constant.uid = storesVo.getUid();
		// Literal-first comparison sends a null flag to the toast branch instead of throwing.
		if ("1".equals(storesVo.getApp_store_ok())) {
			if (fromWhat == 1) {
				Intent intent = new Intent(ShopListActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", storesVo);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the list from the back stack once a store is opened.
				finish();

			} else {
				Intent intent = new Intent(ShopListActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", storesVo);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		} else {
			// Shows the server-supplied reason the store cannot be opened.
			ToastTools.showShort(activity, storesVo.getError_txt());
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
