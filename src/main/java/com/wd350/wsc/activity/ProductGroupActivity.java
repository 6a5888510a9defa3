/*
 * Shows the store's product groups in a pull-to-refresh list. initData binds the adapter to
 * productGroups and loads once. getProductGroups sends a GET with the store id, and on success it
 * refills productGroups and notifies the adapter. Pull-to-refresh resets currentPage and reloads
 * after a one-second delay. A progress dialog covers each request, and the item click listener and
 * setStatueFun do nothing.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ProductGroupAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.productgroup.ProductGroupMsgVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupActivity extends BABaseActivity implements View.OnClickListener, ProductGroupAdapter.SetStatue // 商品分组
{
	private static final String TAG = "ProductGroupActivity";
	private ImageView                   title_second_back;
	private TextView                    title_second_title;
	private XRecyclerView               XRecyclerView_customervip;
	private ProductGroupAdapter         productGroupAdapter;
	/**
	 * productGroupMsgVos holds the latest parsed reply, and productGroups is the list given to the
	 * adapter; the success callback clears and fills that same list in place.
	 */
	private List<ProductGroupMsgVo>     productGroupMsgVos;
	private List<ProductGroupMsgVo>     productGroups;
	/**
	 * Starts at 1 and a refresh resets it. The request sends no page: the reply holds every group,
	 * so load-more is off.
	 */
	private int                         currentPage  = 1; // 页码
	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_product_group;
	}

	@Override
	protected void initGui()
	{
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		XRecyclerView_customervip = (XRecyclerView) findViewById(R.id.XRecyclerView_customervip);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		XRecyclerView_customervip.setLayoutManager(layoutManager);
		// 刷新与加载更多的进度样式
		XRecyclerView_customervip.setRefreshProgressStyle(22);
		XRecyclerView_customervip.setLaodingMoreProgressStyle(7);
		XRecyclerView_customervip.setArrowImageView(R.drawable.iconfont_downgrey);
		// 分组接口一次返回全部分组，没有下一页可加载
		XRecyclerView_customervip.setLoadingMoreEnabled(false);
	}

	@Override
	protected void initData()
	{
		title_second_title.setText(getResources().getString(R.string.title_productGroup));
		productGroups = new ArrayList<ProductGroupMsgVo>();
		// The activity is passed as both the context and the SetStatue callback for the adapter.
		productGroupAdapter = new ProductGroupAdapter(ProductGroupActivity.this, productGroups, ProductGroupActivity.this);
		XRecyclerView_customervip.setAdapter(productGroupAdapter);
		productGroupAdapter.setOnItemClickListener(new ProductGroupAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, ProductGroupMsgVo list)
			{

			}
		});
		// Runs with currentPage at 1, so the first reply fills an empty list.
		getProductGroups();
	}

	private void getProductGroups()
	{
		RequestParams requestParams = new RequestParams();
		// The store id from Constant is the only parameter; no page number is sent.
		requestParams.addQueryStringParameter("store_id", Constant.store_id);
		APPRestClient appRestClient = new APPRestClient();
		HttpUtils httpClient = appRestClient.getHttpClient();
		httpClient.send(HttpRequest.HttpMethod.GET, RequestUrlConsts.PRODUCT_ADD_GROUP, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart()
			{
				// onSuccess and onFailure both hide the dialog, and a failure leaves the rows
				// already shown untouched.
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtil.LogShitou("商品分组Json:" + responseInfo.result);
				ResultManager<ProductGroupMsgVo> resultManager = new ResultManager<ProductGroupMsgVo>();
				// The parsed list replaces old rows on the first page and is appended on
				// load-more. A null result would throw in addAll.
				productGroupMsgVos = resultManager.resolveEntity(ProductGroupMsgVo.class, responseInfo.result, "商品分组");
				if (currentPage == 1)
				{
					productGroups.clear();
				}
				productGroups.addAll(productGroupMsgVos);
				productGroupAdapter.notifyDataSetChanged();
				hideProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				hideProgressDialog();
			}
		});
	}

	@Override
	protected void initAction()
	{
		title_second_back.setOnClickListener(this);
		XRecyclerView_customervip.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh()
			{
				// After 1000 ms this resets the page and starts the request; refreshComplete runs
				// right after the request is sent, not when the reply arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						currentPage = 1;
						getProductGroups();
						XRecyclerView_customervip.refreshComplete();
					}
				}, 1000);

			}

			@Override
			public void onLoadMore()
			{
				// Incrementing currentPage makes the next reply get appended to the rows already
				// shown instead of replacing them.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						currentPage++;
						getProductGroups();
						XRecyclerView_customervip.loadMoreComplete();
					}
				}, 1000);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Only the back button is handled here; the list's clicks go through the adapter.
		switch (v.getId())
		{
			case R.id.title_second_back:
			{
				onBackPressed();
			}break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// finish() runs after the default back handling.
		finish();
	}

	@Override
	public void setStatueFun()
	{

	}
}
