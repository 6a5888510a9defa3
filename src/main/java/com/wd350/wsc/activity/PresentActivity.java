package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.PresentAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.present.PresentMsgVo;
import com.wd350.wsc.entity.present.PresentVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.viewpage.MyViewPager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品列表：未开始、进行中、已结束三页，点击进入编辑，右上角添加；使失效和删除在每行的按钮上
 */
public class PresentActivity extends BABaseActivity implements View.OnClickListener {

	private static final String TAG = "PresentActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private LinearLayout title_second_right_01;
	private TextView title_addTxt;

	private TextView reward_future, reward_on, reward_end;// 未开始、进行中、已结束
	private ImageView coupon_cursor;
	private MyViewPager coupon_myViewPage;

	/** 三页依次为 future、on、end，和顶部三个标签的顺序一致 */
	private PresentPage[] pages;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_present;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		title_addTxt = (TextView) findViewById(R.id.title_addTxt);

		reward_future = (TextView) findViewById(R.id.reward_future);
		reward_on = (TextView) findViewById(R.id.reward_on);
		reward_end = (TextView) findViewById(R.id.reward_end);
		coupon_cursor = (ImageView) findViewById(R.id.coupon_cursor);
		coupon_myViewPage = (MyViewPager) findViewById(R.id.coupon_myViewPage);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.marketing_sixbutton_zengpin));
		title_second_right_01.setVisibility(View.VISIBLE);
		title_addTxt.setVisibility(View.VISIBLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new PresentPage[] {
				new PresentPage("future", inflater.inflate(R.layout.layout_coupon_future, null), R.id.coupon_future_recyclerview),
				new PresentPage("on", inflater.inflate(R.layout.layout_coupon_on, null), R.id.coupon_on_recyclerview),
				new PresentPage("end", inflater.inflate(R.layout.layout_coupon_end, null), R.id.coupon_end_recyclerview) };

		coupon_myViewPage.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position].view);
				return pages[position].view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// 默认显示进行中
		coupon_myViewPage.setCurrentItem(1);
		selectTab(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从添加、编辑页返回时刷新
		for (PresentPage page : pages) {
			page.currentPage = 1;
			page.load();
		}
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		title_second_right_01.setOnClickListener(this);
		reward_future.setOnClickListener(this);
		reward_on.setOnClickListener(this);
		reward_end.setOnClickListener(this);
		coupon_myViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_second_right_01) {
			startActivity(new Intent(activity, PresentAddActivity.class));
		} else if (v.getId() == R.id.reward_future) {
			coupon_myViewPage.setCurrentItem(0);
		} else if (v.getId() == R.id.reward_on) {
			coupon_myViewPage.setCurrentItem(1);
		} else if (v.getId() == R.id.reward_end) {
			coupon_myViewPage.setCurrentItem(2);
		}
	}

	/** 选中的标签文字变红，游标移到该标签下 */
	private void selectTab(int index) {
		TextView[] tabs = { reward_future, reward_on, reward_end };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.main_textColor));
		}
		int width = getResources().getDisplayMetrics().widthPixels / tabs.length;
		coupon_cursor.setTranslationX(width * index);
	}

	/** 一页赠品：列表、适配器和页码 */
	private class PresentPage {
		final String type;
		final View view;
		final XRecyclerView recyclerView;
		final List<PresentVo> list = new ArrayList<PresentVo>();
		final PresentAdapter adapter;
		int currentPage = 1;

		PresentPage(String type, View view, int recyclerViewId) {
			this.type = type;
			this.view = view;
			recyclerView = (XRecyclerView) view.findViewById(recyclerViewId);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setRefreshProgressStyle(22);
			recyclerView.setLaodingMoreProgressStyle(7);
			recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
			adapter = new PresentAdapter(activity, list);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new PresentAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, PresentVo data) {
					Intent intent = new Intent(activity, PresentEditActivity.class);
					intent.putExtra("persentVo", data);
					startActivity(intent);
				}
			});
			recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
				@Override
				public void onRefresh() {
					currentPage = 1;
					load();
					recyclerView.refreshComplete();
				}

				@Override
				public void onLoadMore() {
					currentPage++;
					load();
					recyclerView.loadMoreComplete();
				}
			});
		}

		void load() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("action", "list");
			params.addBodyParameter("type", type);
			params.addBodyParameter("page", String.valueOf(currentPage));
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Logs.e(TAG, "赠品列表Json：" + responseInfo.result);
							List<PresentMsgVo> msgVos = new ResultManager<PresentMsgVo>().resolveEntity(PresentMsgVo.class,
									responseInfo.result, "赠品列表");
							if (currentPage == 1) {
								list.clear();
							}
							if (msgVos != null && msgVos.size() > 0 && msgVos.get(0).getList() != null) {
								list.addAll(msgVos.get(0).getList());
								recyclerView.setLoadingMoreEnabled(msgVos.get(0).isNext_page());
							}
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
