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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.CouponAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.coupon.CouponMsgVo;
import com.wd350.wsc.entity.coupon.CouponVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogCouponAction;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.viewpage.MyViewPager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表：未开始、进行中、已结束三页，点击进入编辑，长按可使失效或删除，右上角添加
 */
public class CouponActivity extends BABaseActivity implements View.OnClickListener {

	private static final String TAG = "CouponActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private LinearLayout title_second_right_01;
	private TextView title_addTxt;

	private TextView coupon_future, coupon_on, coupon_end;// 未开始、进行中、已结束
	private ImageView coupon_cursor;
	private MyViewPager coupon_myViewPage;

	/** 三页依次为 future、on、end，和顶部三个标签的顺序一致 */
	private CouponPage[] pages;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coupon;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		title_addTxt = (TextView) findViewById(R.id.title_addTxt);

		coupon_future = (TextView) findViewById(R.id.coupon_future);
		coupon_on = (TextView) findViewById(R.id.coupon_on);
		coupon_end = (TextView) findViewById(R.id.coupon_end);
		coupon_cursor = (ImageView) findViewById(R.id.coupon_cursor);
		coupon_myViewPage = (MyViewPager) findViewById(R.id.coupon_myViewPage);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.marketing_sixbutton_youhuiquan));
		title_second_right_01.setVisibility(View.VISIBLE);
		title_addTxt.setVisibility(View.VISIBLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new CouponPage[] {
				new CouponPage("future", inflater.inflate(R.layout.layout_coupon_future, null), R.id.coupon_future_recyclerview),
				new CouponPage("on", inflater.inflate(R.layout.layout_coupon_on, null), R.id.coupon_on_recyclerview),
				new CouponPage("end", inflater.inflate(R.layout.layout_coupon_end, null), R.id.coupon_end_recyclerview) };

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
		for (CouponPage page : pages) {
			page.currentPage = 1;
			page.load();
		}
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		title_second_right_01.setOnClickListener(this);
		coupon_future.setOnClickListener(this);
		coupon_on.setOnClickListener(this);
		coupon_end.setOnClickListener(this);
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
			startActivity(new Intent(activity, CouponAddActivity.class));
		} else if (v.getId() == R.id.coupon_future) {
			coupon_myViewPage.setCurrentItem(0);
		} else if (v.getId() == R.id.coupon_on) {
			coupon_myViewPage.setCurrentItem(1);
		} else if (v.getId() == R.id.coupon_end) {
			coupon_myViewPage.setCurrentItem(2);
		}
	}

	/** 选中的标签文字变红，游标移到该标签下 */
	private void selectTab(int index) {
		TextView[] tabs = { coupon_future, coupon_on, coupon_end };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.main_textColor));
		}
		int width = getResources().getDisplayMetrics().widthPixels / tabs.length;
		coupon_cursor.setTranslationX(width * index);
	}

	/** 长按优惠券：使失效或删除 */
	private void showAction(final CouponVo couponVo) {
		final AlertDialogCouponAction mDialog = new AlertDialogCouponAction(activity, R.style.MyDialogForBlack);
		mDialog.setOnResultListener(new AlertDialogCouponAction.OnResultListener() {
			@Override
			public void fun01() {
				mDialog.dismiss();
				couponAction("disable", couponVo);
			}

			@Override
			public void fun02() {
				mDialog.dismiss();
				couponAction("del", couponVo);
			}

			@Override
			public void Cancel() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void couponAction(String action, CouponVo couponVo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", action);
		params.addBodyParameter("id", couponVo.getPigcms_id());
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.COUPON, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "优惠券操作Json：" + responseInfo.result);
						JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if (jsonObject.has("err_msg")) {
							ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
						}
						if ("0".equals(jsonObject.get("err_code").getAsString())) {
							for (CouponPage page : pages) {
								page.currentPage = 1;
								page.load();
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

	/** 一页优惠券：列表、适配器和页码 */
	private class CouponPage {
		final String type;
		final View view;
		final XRecyclerView recyclerView;
		final List<CouponVo> list = new ArrayList<CouponVo>();
		final CouponAdapter adapter;
		int currentPage = 1;

		CouponPage(String type, View view, int recyclerViewId) {
			this.type = type;
			this.view = view;
			recyclerView = (XRecyclerView) view.findViewById(recyclerViewId);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setRefreshProgressStyle(22);
			recyclerView.setLaodingMoreProgressStyle(7);
			recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
			adapter = new CouponAdapter(activity, list);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new CouponAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, CouponVo data) {
					Intent intent = new Intent(activity, CouponEditActivity.class);
					intent.putExtra("id", data.getPigcms_id());
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(View view, CouponVo data) {
					showAction(data);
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
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.COUPON, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Logs.e(TAG, "优惠券列表Json：" + responseInfo.result);
							List<CouponMsgVo> msgVos = new ResultManager<CouponMsgVo>().resolveEntity(CouponMsgVo.class,
									responseInfo.result, "优惠券列表");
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
