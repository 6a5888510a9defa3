/*
 * Shows the store's logistics options in a pull-to-refresh list and lets the user switch each one
 * on or off. initData builds the adapter over list and calls getLogistics, which POSTs to
 * STORE_LOGISTICS with no parameters and refills list from the first entry of the parsed reply.
 * Tapping an item flips its status between "0" and "1" locally, redraws the list, then POSTs that
 * item's type and new status to the same URL. Pull-down refresh reloads after a one-second delay;
 * load-more only ends its spinner.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.wd350.wsc.adapter.LogisticsAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.logistics.LogisticsMsgVo;
import com.wd350.wsc.entity.logistics.LogisticsVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述：物流配置
 */
public class LogisticsActivity extends BABaseActivity implements View.OnClickListener {

	private static final String TAG = "LogisticsActivity";
	// 返回按钮
	private ImageView title_second_back;
	//标题
	private TextView title_second_title;

	//RecyclerView列表
	private XRecyclerView XRecyclerView_logistics;
	private LogisticsAdapter logisticsAdapter;
	/**
	 * Rows given to the adapter. getLogistics clears and refills this list, and item clicks edit
	 * its elements directly.
	 */
	private List<LogisticsVo> list;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_logistics;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		XRecyclerView_logistics = (XRecyclerView) findViewById(R.id.XRecyclerView_logistics);
		//使用线性布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		XRecyclerView_logistics.setLayoutManager(layoutManager);

		//---------------设置刷新样式-begin------------------
		//设置下拉刷新样式
		XRecyclerView_logistics.setRefreshProgressStyle(22);
		//设置上拉加载样式
		XRecyclerView_logistics.setLaodingMoreProgressStyle(7);
		//设置下拉箭头
		XRecyclerView_logistics.setArrowImageView(R.drawable.iconfont_downgrey);//下拉箭头
		//---------------设置刷新样式-end--------------------

	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_logistics));

		//适配器
		list = new ArrayList<LogisticsVo>();
		logisticsAdapter = new LogisticsAdapter(this, list);
		XRecyclerView_logistics.setAdapter(logisticsAdapter);

		logisticsAdapter.setOnItemClickListener(new LogisticsAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, LogisticsVo list) {
				// The status flips before the request, so the list shows the new state whatever
				// the reply. Values other than "0" or "1" are left as they are and sent unchanged.
				if("0".equals(list.getStatus())){
					list.setStatus("1");
				}else if("1".equals(list.getStatus())){
					list.setStatus("0");
				}

				logisticsAdapter.notifyDataSetChanged();

				RequestParams requestParams = new RequestParams();
				// This uses the same URL as getLogistics; only these two body parameters tell the
				// calls apart.
				requestParams.addBodyParameter("type", list.getType());
				requestParams.addBodyParameter("status", list.getStatus());
				new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_LOGISTICS, requestParams, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "物流配置Json：" + responseInfo.result);
						JsonObject object = new JsonParser().parse(responseInfo.result).getAsJsonObject();

						// Only err_code "0" with an err_msg gives feedback. Other codes show
						// nothing, and the toggled status stays in the list.
						if(object.has("err_code")){
							JsonElement jsonElement = object.get("err_code");
							String err_code = jsonElement.getAsString();
							if(err_code.equals("0")){

								if(object.has("err_msg")){
									//提示配置结果
									JsonElement element = object.get("err_msg");
									String msg = element.getAsString();
									ToastTools.showShort(activity, msg);
								}

							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideProgressDialog();
					}
				});

			}
		});
		//获取物流配置列表
		getLogistics();
	}

	// 获取物流配置列表
	private void getLogistics() {
		RequestParams requestParams = new RequestParams();
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_LOGISTICS, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logs.e(TAG, "物流配置列表Json：" + responseInfo.result);
				ResultManager<LogisticsMsgVo> manager = new ResultManager<LogisticsMsgVo>();
				List<LogisticsMsgVo> deList = manager.resolveEntity(LogisticsMsgVo.class, responseInfo.result, "物流配置");
				// list is cleared before the reply is checked, so a null or empty result leaves it
				// empty and shows the no-more-data toast. Only the first LogisticsMsgVo is read,
				// and its inner list supplies the rows.
				list.clear();
				if (deList != null && deList.get(0).getList() != null && deList.get(0).getList().size() > 0) {
					list.addAll(deList.get(0).getList());
					logisticsAdapter.notifyDataSetChanged();
				} else {
					ToastTools.showShort(activity, "已无更多数据");
				}
				hideProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgressDialog();
			}
		});
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		// 下拉刷新 上拉加载
		XRecyclerView_logistics.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// The reload starts one second after the pull. refreshComplete runs right after
				// getLogistics sends its request, not when the reply arrives.
				new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 获取物流配置列表
								getLogistics();
								XRecyclerView_logistics.refreshComplete();
							}
						}, 1000);
			}
			@Override
			public void onLoadMore() {
				// Nothing more is fetched here; the loading footer is dismissed after one second.
				new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								XRecyclerView_logistics.loadMoreComplete();
							}
						}, 1000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_second_back){//返回按钮
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
