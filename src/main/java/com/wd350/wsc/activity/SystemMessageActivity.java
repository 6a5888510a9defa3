package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.SystemMessageAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.systemmessage.SystemMessageMsgVo;
import com.wd350.wsc.entity.systemmessage.SystemMessageVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "SystemMessageActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private TextView tv_unRead;
	private TextView tv_read;
	private XRecyclerView XRecyclerView_unRead;
	private XRecyclerView XRecyclerView_read;
	
	private String storeId;
	private List<SystemMessageVo> unReadList;
	private SystemMessageAdapter unReadAdapter;
	private List<SystemMessageVo> readList;
	private SystemMessageAdapter readAdapter;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_system_message;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		tv_unRead = (TextView) findViewById(R.id.tv_unRead);
		tv_read = (TextView) findViewById(R.id.tv_read);
		XRecyclerView_unRead = (XRecyclerView) findViewById(R.id.XRecyclerView_unRead);
		XRecyclerView_read = (XRecyclerView) findViewById(R.id.XRecyclerView_read);
		//－－－－－－－－－－－－－－－未读－－－－－－－－－－－－－－－－－－
		LinearLayoutManager layoutManagerUnRead=new LinearLayoutManager(this);
		//设置布局管理器
		layoutManagerUnRead.setOrientation(OrientationHelper.VERTICAL);
		XRecyclerView_unRead.setLayoutManager(layoutManagerUnRead);
		//设置刷新样式
		XRecyclerView_unRead.setRefreshProgressStyle(22);
		XRecyclerView_unRead.setLaodingMoreProgressStyle(7);
		XRecyclerView_unRead.setArrowImageView(R.drawable.iconfont_downgrey);
		//－－－－－－－－－－－－－－－已读－－－－－－－－－－－－－－－－－－
		LinearLayoutManager layoutManagerRead=new LinearLayoutManager(this);
		//设置布局管理器
		layoutManagerRead.setOrientation(OrientationHelper.VERTICAL);
		XRecyclerView_read.setLayoutManager(layoutManagerRead);
		//设置刷新样式
		XRecyclerView_read.setRefreshProgressStyle(22);
		XRecyclerView_read.setLaodingMoreProgressStyle(7);
		XRecyclerView_read.setArrowImageView(R.drawable.iconfont_downgrey);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_systemMessage));
		
		storeId = getIntent().getStringExtra("storeId");
		//－－－－－－－－－－－－－－－未读－－－－－－－－－－－－－－－－－－
		unReadList = new ArrayList<SystemMessageVo>();
		unReadAdapter = new SystemMessageAdapter(this, unReadList);
		XRecyclerView_unRead.setAdapter(unReadAdapter);
		//***************************item的单击接口**************************
		unReadAdapter.setOnItemClickListener(new SystemMessageAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, SystemMessageVo list) {
				getSystemMessageDetail(list.getPigcms_id());
			}
		});
		//－－－－－－－－－－－－－－－已读－－－－－－－－－－－－－－－－－－
		readList = new ArrayList<SystemMessageVo>();
		readAdapter = new SystemMessageAdapter(this, readList);
		XRecyclerView_read.setAdapter(readAdapter);
		//***************************item的单击接口**************************
		readAdapter.setOnItemClickListener(new SystemMessageAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, SystemMessageVo list) {
				getSystemMessageDetail(list.getPigcms_id());
			}
		});

		//－－－－－－－－－－－－－－－请求列表数据－－－－－－－－－－－－－－－－－－
		getUnReadList();
		getReadList();
	}

	/**
	 * 获取未读系统消息列表
	 */
	private void getUnReadList(){
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addQueryStringParameter("store_id", storeId);
		ajaxParams.addQueryStringParameter("type", "0");
		
		APPRestClient client = new APPRestClient();
		client.getHttpClient().send(HttpRequest.HttpMethod.GET, RequestUrlConsts.SYSTEM_MESSAGE, ajaxParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logs.e(TAG, "未读列表Json：" + responseInfo.result);
				ResultManager<SystemMessageMsgVo> resultManager = new ResultManager<SystemMessageMsgVo>();
				List<SystemMessageMsgVo> systemMessageMsgVos = resultManager.resolveEntity(SystemMessageMsgVo.class, responseInfo.result, "未读系统消息列表");
				
				unReadList.clear();
				if (systemMessageMsgVos == null || systemMessageMsgVos.get(0).getList() == null || systemMessageMsgVos.get(0).getList().size() <= 0) {
					ToastTools.showShort(activity, "已无更多数据");
				}else {
					unReadList.addAll(systemMessageMsgVos.get(0).getList());
					unReadAdapter.notifyDataSetChanged();
					tv_unRead.setText("未读(" + systemMessageMsgVos.get(0).getCount() + ")");
				}
				hideProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				hideProgressDialog();
			}

		});
	}

	/**
	 * 获取已读系统消息列表
	 */
	private void getReadList(){
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addQueryStringParameter("store_id", storeId);
		ajaxParams.addQueryStringParameter("type", "1");

		APPRestClient client = new APPRestClient();
		client.getHttpClient().send(HttpRequest.HttpMethod.GET, RequestUrlConsts.SYSTEM_MESSAGE, ajaxParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logs.e(TAG, "已读列表Json：" + responseInfo.result);
				ResultManager<SystemMessageMsgVo> resultManager = new ResultManager<SystemMessageMsgVo>();
				List<SystemMessageMsgVo> systemMessageMsgVos = resultManager.resolveEntity(SystemMessageMsgVo.class, responseInfo.result, "已读系统消息列表");

				readList.clear();
				if (systemMessageMsgVos == null || systemMessageMsgVos.get(0).getList() == null || systemMessageMsgVos.get(0).getList().size() <= 0) {
					ToastTools.showShort(activity, "已无更多数据");
				}else {
					readList.addAll(systemMessageMsgVos.get(0).getList());
					readAdapter.notifyDataSetChanged();
					tv_read.setText("已读(" + systemMessageMsgVos.get(0).getCount() + ")");
				}
				hideProgressDialog();
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				hideProgressDialog();
			}
			
		});
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		tv_unRead.setOnClickListener(this);
		tv_read.setOnClickListener(this);

		//－－－－－－－－－－－－－－－未读－－－－－－－－－－－－－－－－－－
		XRecyclerView_unRead.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				//延迟1s后重新请求列表
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getUnReadList();
						XRecyclerView_unRead.refreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				//延迟1s.模仿网络加载
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						XRecyclerView_unRead.loadMoreComplete();
					}
				}, 1000);
			}
		});

		//－－－－－－－－－－－－－－－已读－－－－－－－－－－－－－－－－－－
		XRecyclerView_read.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				//延迟1s后重新请求列表
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getReadList();
						XRecyclerView_read.refreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				//延迟1s.模仿网络加载
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						XRecyclerView_read.loadMoreComplete();
					}
				}, 1000);
			}
		});


	}

	/**
	 * 获取系统消息详情
	 */
	private void getSystemMessageDetail(String msgId){
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addQueryStringParameter("msg_id", msgId);

		APPRestClient client = new APPRestClient();
		client.getHttpClient().send(HttpRequest.HttpMethod.GET, RequestUrlConsts.SYSTEM_MESSAGE_DETAIL, ajaxParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logs.e(TAG, "系统消息详情Json：" + responseInfo.result);
				ResultManager<SystemMessageVo> resultManager = new ResultManager<SystemMessageVo>();
				List<SystemMessageVo> systemMessageMsgVos = resultManager.resolveEntity(SystemMessageVo.class, responseInfo.result, "系统消息详情");

				if (systemMessageMsgVos == null || systemMessageMsgVos.get(0) == null) {
					ToastTools.showShort(activity, "已无更多数据");
				}else {
					String title = systemMessageMsgVos.get(0).getTitle();
					String content = systemMessageMsgVos.get(0).getContent();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String time = simpleDateFormat.format(new Date(Long.parseLong(systemMessageMsgVos.get(0).getDateline())*1000));
					showDetailDialog(title, content, time);
				}
				hideProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				hideProgressDialog();
			}

		});
	}

	private void showDetailDialog(String title, String content, String time) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_systemmessage_detail, null);
		dialog.setView(view);
		dialog.show();

		//必须写在dialog创建之后
		WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		Point size = new Point();
		display.getSize(size);
		lp.width = size.x;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setContentView(R.layout.alert_dialog_systemmessage_detail);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

		tv_title.setText(title);
		tv_time.setText(time);
		tv_content.setText(content);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}else if (v.getId() == R.id.tv_unRead) {
			tv_unRead.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			tv_read.setTextColor(getResources().getColor(R.color.main_textColor));
			XRecyclerView_unRead.setVisibility(View.VISIBLE);
			XRecyclerView_read.setVisibility(View.GONE);
			getUnReadList();
		}else if (v.getId() == R.id.tv_read) {
			tv_unRead.setTextColor(getResources().getColor(R.color.main_textColor));
			tv_read.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
			XRecyclerView_unRead.setVisibility(View.GONE);
			XRecyclerView_read.setVisibility(View.VISIBLE);
			getReadList();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
