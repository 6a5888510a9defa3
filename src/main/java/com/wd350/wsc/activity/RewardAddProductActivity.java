/*
 * Lists the products returned by the reward-product endpoint page by page and lets the user tick
 * them one at a time or all at once, then hands the ticked ones back to the caller as a
 * serializable extra. getCouponProductList posts the current page number, and refresh and
 * load-more set currentPage before calling it. The callbacks then match the page counter to the
 * outcome. Per-item toggles come back from the adapter through setStatueFun, and the select-all
 * button changes every flag at once. Both paths rebuild productsSelected from the chooseStatue
 * flags, where "0" marks a chosen item. The selection is returned by the add button or by going
 * back.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.RewardAddProductAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.rewardproduct.RewardProductMsgVo;
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择打折商品列表
 */
public class RewardAddProductActivity extends BABaseActivity implements View.OnClickListener, RewardAddProductAdapter.SetStatue {

	private static final String TAG = "RewardAddProductActivity";

	private ImageView	title_second_back;
	private TextView	title_second_title;
	private XRecyclerView	XRecyclerView_rewardProduct;
	private RewardAddProductAdapter rewardAddProductAdapter;
	private ImageView	iv_checkAll;
	private Button		btn_add;

//	全选按钮选中状态，0为全选，1为取消全选
	private int		checkStatus	= 1;
	/**
	 * The page most recently requested. It starts at 1, is set back to 1 on refresh, and goes up
	 * by one on each load-more.
	 */
	private int		currentPage	= 1;
	private List<RewardProductVo> products;
	/**
	 * Holds the products whose chooseStatue was "0" at the last selection change. Products loaded
	 * after that change are not in it until the next change.
	 */
	private List<RewardProductVo> productsSelected;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_add_reward_product;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		XRecyclerView_rewardProduct = (XRecyclerView) findViewById(R.id.XRecyclerView_rewardProduct);
		iv_checkAll = (ImageView) findViewById(R.id.iv_checkAll);
		btn_add = (Button) findViewById(R.id.btn_add);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		XRecyclerView_rewardProduct.setLayoutManager(layoutManager);
		XRecyclerView_rewardProduct.setRefreshProgressStyle(22);
		XRecyclerView_rewardProduct.setLaodingMoreProgressStyle(7);
		XRecyclerView_rewardProduct.setArrowImageView(R.drawable.iconfont_downgrey);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_couponAddProduct));
		
		products = new ArrayList<RewardProductVo>();
		productsSelected = new ArrayList<RewardProductVo>();
		rewardAddProductAdapter = new RewardAddProductAdapter(this,products,this);
		XRecyclerView_rewardProduct.setAdapter(rewardAddProductAdapter);
		
		rewardAddProductAdapter.setOnItemClickListener(new RewardAddProductAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, RewardProductVo products) {
			}
		});
		
		getCouponProductList();
	}
	/**
	 * 功能描述：获取参与商品列表
	 */
	private void getCouponProductList() {
		// The page is captured in a final local so each callback knows which request it answers,
		// even if currentPage has moved on since the request was sent.
		final int page = currentPage;
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("page", String.valueOf(page));
		
		APPRestClient rClient = new APPRestClient();
		HttpUtils httpUtils = rClient.getHttpClient();
		httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD_PRODUCT, requestParams,

				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "满减满送参与商品Json:" + responseInfo.result);
						XRecyclerView_rewardProduct.loadComplete(page);
						// A response for a page other than currentPage is dropped after the
						// progress dialog is hidden, so a slow earlier request cannot change the
						// list.
						if (page != currentPage) {
							hideProgressDialog();
							return;
						}
						ResultManager<RewardProductMsgVo> resultManager = new ResultManager<RewardProductMsgVo>();
						List<RewardProductMsgVo> rewardProductMsgVos = resultManager.resolveEntity(RewardProductMsgVo.class, responseInfo.result, "参与商品列表");
						// The list is cleared only when the first page is fetched; later pages
						// are appended to it.
						if (page == 1) {
							products.clear();
							rewardAddProductAdapter.notifyDataSetChanged();
						}
						// Only element 0 of the parsed result is read, and only when the result
						// has at least one entry.
						if (rewardProductMsgVos != null && !rewardProductMsgVos.isEmpty() && rewardProductMsgVos.get(0).getProduct_list() != null && rewardProductMsgVos.get(0).getProduct_list().size() > 0) {
							products.addAll(rewardProductMsgVos.get(0).getProduct_list());
							rewardAddProductAdapter.notifyDataSetChanged();
						} else {
							// Also shown when the first page is empty. Page 1 has already cleared
							// the list by this point, so the screen ends up empty.
							ToastTools.showShort(activity, "已无更多数据");
						}
						hideProgressDialog();
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
						XRecyclerView_rewardProduct.loadComplete(page);
						// A failed load-more moves the counter back so the next scroll asks for
						// the same page again. For example, if page 3 fails while currentPage is
						// 3, the counter returns to 2 and the next load-more requests 3. Page 1 is
						// never decremented, and a failure for an outdated page leaves the counter
						// alone.
						if (page > 1 && page == currentPage) {
							currentPage--;
						}
					}
				});
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		iv_checkAll.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		
		XRecyclerView_rewardProduct.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The callbacks are delayed by 1000 ms. refreshComplete runs when the
						// response arrives.
						currentPage = 1;
						getCouponProductList();
					}
				}, 1000);
			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The counter is raised inside the delayed runnable, just before
						// getCouponProductList reads it.
						currentPage++;
						getCouponProductList();
					}
				}, 1000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second_back:
			onBackPressed();
			break;
		case R.id.iv_checkAll:
			// In state 1 (not all chosen) a click marks every loaded product "0" and shows the
			// checked icon. In state 0 a click sets them all back to "1".
			if (checkStatus == 0) {
				checkStatus = 1;
				iv_checkAll.setImageResource(R.drawable.icon_default);
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setChooseStatue("1");
				}
			} else if (checkStatus == 1) {
				checkStatus = 0;
				iv_checkAll.setImageResource(R.drawable.icon_checked);
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setChooseStatue("0");
				}
			}
			// The adapter redraws the new flags, then productsSelected is rebuilt from them so the
			// list and the selection agree.
			rewardAddProductAdapter.notifyDataSetChanged();
			selectedProduct();
			break;
		case R.id.btn_add:
			// With nothing selected the screen stays open and asks the user to choose a product.
			if (productsSelected != null && productsSelected.size() > 0) {
				Intent intent = new Intent();
				if (productsSelected != null && productsSelected.size() > 0) {
					intent.putExtra("productsSelected", (Serializable) productsSelected);
				}
				// 设置结果码和数据
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastTools.showShort(activity, "请选择商品");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilt with a linear scan, so the selected products keep the order of the loaded list.
	 */
	private void selectedProduct() {
		productsSelected.clear();
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).getChooseStatue().equals("0")) {
				productsSelected.add(products.get(i));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// 将选择的数据传出去
		if (productsSelected != null && productsSelected.size() > 0) {
			intent.putExtra("productsSelected", (Serializable) productsSelected);
			// 设置结果码和数据
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
		finish();
	}

	@Override
	public void setStatueFun() {
		// The icon shows checked only when no loaded product has "1". The loop stops at the first
		// unchosen item; for example, with flags "0","1","0" it stops at the second item and
		// resets the icon. With an empty list the loop never runs and checkStatus keeps its
		// previous value.
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).getChooseStatue().equals("1")) {
				checkStatus = 1;
				iv_checkAll.setImageResource(R.drawable.icon_default);
				break;
			} else {
				checkStatus = 0;
				iv_checkAll.setImageResource(R.drawable.icon_checked);
			}
		}
		selectedProduct();
	}
	
}
