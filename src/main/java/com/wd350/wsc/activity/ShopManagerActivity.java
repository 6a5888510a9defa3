/*
 * Shop management hub: it loads the shop's logo, name, verification status and guarantee-trade
 * status into a header, and sends a tap on each entry row to that row's own screen. initGui binds
 * the views, initData sets the title, and initAction makes this class the click listener for every
 * entry row and the back arrow. onResume reloads the shop info each time the screen comes to the
 * front, so changes made on the screens it opens show up on return. Only the guarantee-trade row
 * passes data on, namely the status text it is currently showing.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storemanager.StoreManagerMsgVo;
import com.wd350.wsc.entity.storemanager.StoreManagerVo;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

/**
 * 店铺管理：店铺信息、店铺模板、门店管理、店铺认证、担保交易、物流配置、门店管理员、联系我们的入口
 */
public class ShopManagerActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "ShopManagerActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private RelativeLayout rl_shopManagerInfo;
	private ImageView iv_shopManagerLogo;
	private TextView tv_shopManagerName;
	private LinearLayout ll_storetemplate, ll_storeManager;
	private RelativeLayout rl_approve, rl_tradeGuarantee, rl_logistics, rl_subStoreAdmin, rl_contactUs;
	private TextView tv_approve, tv_tradeGuarantee;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_shop_manager;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		rl_shopManagerInfo = (RelativeLayout) findViewById(R.id.rl_shopManagerInfo);
		iv_shopManagerLogo = (ImageView) findViewById(R.id.iv_shopManagerLogo);
		tv_shopManagerName = (TextView) findViewById(R.id.tv_shopManagerName);
		ll_storetemplate = (LinearLayout) findViewById(R.id.ll_storetemplate);
		ll_storeManager = (LinearLayout) findViewById(R.id.ll_storeManager);
		rl_approve = (RelativeLayout) findViewById(R.id.rl_approve);
		tv_approve = (TextView) findViewById(R.id.tv_approve);
		rl_tradeGuarantee = (RelativeLayout) findViewById(R.id.rl_tradeGuarantee);
		tv_tradeGuarantee = (TextView) findViewById(R.id.tv_tradeGuarantee);
		rl_logistics = (RelativeLayout) findViewById(R.id.rl_logistics);
		rl_subStoreAdmin = (RelativeLayout) findViewById(R.id.rl_subStoreAdmin);
		rl_contactUs = (RelativeLayout) findViewById(R.id.rl_contactUs);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_dianpuguanli));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从店铺信息、店铺认证等页面返回时重新读取店铺名称、图标和认证状态
		getStoreInfo();
	}

	/**
	 * Also runs on first display, since onResume follows creation, so this is the only place the
	 * header is filled. It posts an empty parameter set. The progress dialog shown in onStart is
	 * hidden in both onSuccess and onFailure, so every finished request closes it.
	 */
	private void getStoreInfo() {
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.STORE_MANAGER_INFO, new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "店铺管理Json:" + responseInfo.result);
						ResultManager<StoreManagerMsgVo> manager = new ResultManager<StoreManagerMsgVo>();
						// Only the first element of the resolved list is used; its store holds all
						// four header values.
						List<StoreManagerMsgVo> list = manager.resolveEntity(StoreManagerMsgVo.class,
								responseInfo.result, "店铺管理");
						// Any missing level, such as a null or empty list, a null first element or
						// a null store, leaves the header untouched. On first load that means the
						// layout's defaults, and on a later resume it means the previous values.
						if (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).getStore() != null) {
							StoreManagerVo store = list.get(0).getStore();
							// The pig drawable shows while the logo loads and also when loading
							// fails; dontAnimate turns off Glide's transition, so the image
							// appears at once.
							Glide.with(activity)
									.load(store.getLogo())
									.placeholder(R.drawable.shopmanager_pig)
									.error(R.drawable.shopmanager_pig)
									.dontAnimate().into(iv_shopManagerLogo);
							tv_shopManagerName.setText(store.getName());
							// Both statuses are shown exactly as the server sends them, with no
							// mapping to local strings.
							tv_approve.setText(store.getApprove());
							tv_tradeGuarantee.setText(store.getDanbao());
						}
						// Hidden only after the views are filled, so the dialog covers the whole
						// update.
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
		rl_shopManagerInfo.setOnClickListener(this);
		ll_storetemplate.setOnClickListener(this);
		ll_storeManager.setOnClickListener(this);
		rl_approve.setOnClickListener(this);
		rl_tradeGuarantee.setOnClickListener(this);
		rl_logistics.setOnClickListener(this);
		rl_subStoreAdmin.setOnClickListener(this);
		rl_contactUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			// The back arrow behaves like the system back key by going through onBackPressed
			// below.
			onBackPressed();
		} else if (v.getId() == R.id.rl_shopManagerInfo) {// 店铺信息
			startActivity(new Intent(this, ShopInformationActivity.class));
		} else if (v.getId() == R.id.ll_storetemplate) {// 店铺模板
			startActivity(new Intent(this, StoreTemplateActivity.class));
		} else if (v.getId() == R.id.ll_storeManager) {// 门店管理
			startActivity(new Intent(this, PhysicalStoreManagerActivity.class));
		} else if (v.getId() == R.id.rl_approve) {// 店铺认证
			startActivity(new Intent(this, StoreApproveActivity.class));
		} else if (v.getId() == R.id.rl_tradeGuarantee) {// 担保交易
			Intent intent = new Intent(this, TradeGuaranteeActivity.class);
			// The extra carries whatever tv_tradeGuarantee shows at tap time, so before the first
			// successful load it is the layout's default text rather than a server value.
			intent.putExtra("danBaoJiaoyi", tv_tradeGuarantee.getText().toString());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_logistics) {// 物流配置
			startActivity(new Intent(this, LogisticsActivity.class));
		} else if (v.getId() == R.id.rl_subStoreAdmin) {// 门店管理员
			startActivity(new Intent(this, SubStoreAdminActivity.class));
		} else if (v.getId() == R.id.rl_contactUs) {// 联系我们
			startActivity(new Intent(this, ContactUsActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
