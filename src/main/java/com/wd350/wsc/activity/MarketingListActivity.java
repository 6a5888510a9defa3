/*
 * Shared screen for the marketing lists. initGui finds the tabs by the subclass ids, and initData
 * builds one ListPage per PAGE_TYPES entry, each with its own list, adapter from createAdapter and
 * page counter, puts their views in the pager and starts on the middle tab. No data is requested
 * until onResume calls reloadPages, which also runs on returning from the add or edit pages. Each
 * ListPage.load posts action list, its type and the page number to getListUrl, passes the reply to
 * parseList, and either appends or replaces rows; pull-to-refresh, load-more and failures move the
 * page counter.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.viewpage.MyViewPager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动列表（优惠券、赠品、满减满送）的共同部分：标题栏返回和右上角添加，未开始、进行中、已结束三个标签，
 * MyViewPager 里的三页 XRecyclerView，分页、下拉刷新，从添加、编辑页返回时重新加载。
 * 子类给出布局、标题、各页的布局和列表 id、添加页、适配器（含点击进入编辑），以及列表的请求地址和解析
 */
public abstract class MarketingListActivity<T> extends BABaseActivity implements View.OnClickListener {

	/** 三页的 type 参数，和顶部三个标签的顺序一致 */
	private static final String[] PAGE_TYPES = { "future", "on", "end" };

	private ImageView title_second_back;
	private TextView title_second_title;
	private LinearLayout title_second_right_01;
	private TextView title_addTxt;

	private TextView[] tabs;// 未开始、进行中、已结束
	private ImageView coupon_cursor;
	private MyViewPager coupon_myViewPage;

	/** 三页依次为 future、on、end，和顶部三个标签的顺序一致 */
	private List<ListPage> pages;

	/** 标题文字 */
	protected abstract int getTitleRes();

	/** 未开始、进行中、已结束三个标签的 id */
	protected abstract int[] getTabIds();

	/** 三页的布局，顺序同标签 */
	protected abstract int[] getPageLayouts();

	/** 三页布局里 XRecyclerView 的 id，顺序同标签 */
	protected abstract int[] getRecyclerViewIds();

	/** 右上角添加打开的页面 */
	protected abstract Class<?> getAddActivity();

	/** 一页的适配器，并设好点击（进入编辑）等监听 */
	protected abstract RecyclerView.Adapter<?> createAdapter(List<T> list);

	/** 列表请求的地址 */
	protected abstract String getListUrl();

	/** 解析列表请求的返回；返回 null 时本页不添加数据，也不改变能否加载更多 */
	protected abstract PageResult<T> parseList(String result);

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		title_addTxt = (TextView) findViewById(R.id.title_addTxt);

		// initData indexes the layout and list-id arrays by PAGE_TYPES position, so each subclass
		// array needs at least three entries, in future, on, end order.
		int[] tabIds = getTabIds();
		tabs = new TextView[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			tabs[i] = (TextView) findViewById(tabIds[i]);
		}
		coupon_cursor = (ImageView) findViewById(R.id.coupon_cursor);
		coupon_myViewPage = (MyViewPager) findViewById(R.id.coupon_myViewPage);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(getTitleRes()));
		title_second_right_01.setVisibility(View.VISIBLE);
		title_addTxt.setVisibility(View.VISIBLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		int[] layouts = getPageLayouts();
		int[] recyclerViewIds = getRecyclerViewIds();
		pages = new ArrayList<ListPage>();
		for (int i = 0; i < PAGE_TYPES.length; i++) {
			// Each ListPage calls createAdapter in its constructor, so the subclass adapters are
			// built here, after onCreate has set activity.
			pages.add(new ListPage(PAGE_TYPES[i], inflater.inflate(layouts[i], null), recyclerViewIds[i]));
		}

		coupon_myViewPage.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position).view);
				return pages.get(position).view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// 默认显示进行中
		coupon_myViewPage.setCurrentItem(1);
		// The pager's page listener is only added later, in initAction, so the highlight for index
		// 1 (on) is set here by hand.
		selectTab(1);
	}

	/**
	 * onResume also runs right after onCreate, so this is where all three tabs are first loaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 从添加、编辑页返回时刷新
		reloadPages();
	}

	/** 三页都从第一页重新加载 */
	protected void reloadPages() {
		for (ListPage page : pages) {
			// Resetting to 1 before loading makes the reply clear the old rows and marks any
			// pending reply for a later page as stale.
			page.currentPage = 1;
			page.load();
		}
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		title_second_right_01.setOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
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
			startActivity(new Intent(activity, getAddActivity()));
		} else {
			// Tabs are matched by view id, and a tab's position selects the pager page; the page
			// listener then recolors the tabs.
			for (int i = 0; i < tabs.length; i++) {
				if (v.getId() == tabs[i].getId()) {
					coupon_myViewPage.setCurrentItem(i);
					break;
				}
			}
		}
	}

	/** 选中的标签文字变红，游标移到该标签下 */
	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.main_textColor));
		}
		// Integer division: a 1080-pixel screen with three tabs gives 360 per tab, so the last
		// tab's cursor sits at 720.
		int width = getResources().getDisplayMetrics().widthPixels / tabs.length;
		coupon_cursor.setTranslationX(width * index);
	}

	/** 一次列表请求解析出的本页数据（可为 null）和是否还有下一页 */
	protected static class PageResult<T> {
		final List<T> list;
		final boolean nextPage;

		protected PageResult(List<T> list, boolean nextPage) {
			this.list = list;
			this.nextPage = nextPage;
		}
	}

	/** 一页：列表、适配器和页码 */
	private class ListPage {
		final String type;
		final View view;
		final XRecyclerView recyclerView;
		/**
		 * Owned by this page and handed to createAdapter once, so load must change it in place and
		 * never replace it.
		 */
		final List<T> list = new ArrayList<T>();
		final RecyclerView.Adapter<?> adapter;
		int currentPage = 1;

		ListPage(String type, View view, int recyclerViewId) {
			this.type = type;
			this.view = view;
			recyclerView = (XRecyclerView) view.findViewById(recyclerViewId);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setRefreshProgressStyle(22);
			recyclerView.setLaodingMoreProgressStyle(7);
			recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
			adapter = createAdapter(list);
			recyclerView.setAdapter(adapter);
			recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
				@Override
				public void onRefresh() {
					// A refresh restarts from page one, while load-more advances the counter
					// before its reply arrives.
					currentPage = 1;
					load();
				}

				@Override
				public void onLoadMore() {
					currentPage++;
					load();
				}
			});
		}

		void load() {
			// The page number is captured so the reply can be checked against currentPage, which a
			// later refresh or load-more may have changed.
			final int page = currentPage;
			RequestParams params = new RequestParams();
			params.addBodyParameter("action", "list");
			params.addBodyParameter("type", type);
			params.addBodyParameter("page", String.valueOf(page));
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, getListUrl(), params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// loadComplete runs before the stale check, so it is told about every
							// reply, whether the reply is kept or dropped.
							recyclerView.loadComplete(page);
							// Example: load-more asks for page 3, then a refresh sets currentPage
							// to 1; the page 3 reply no longer matches and is dropped.
							if (page != currentPage) {
								return;
							}
							PageResult<T> result = parseList(responseInfo.result);
							// Only a page-one reply clears the rows, so a refresh replaces the
							// list while later pages append to it.
							if (page == 1) {
								list.clear();
							}
							if (result != null) {
								if (result.list != null) {
									list.addAll(result.list);
								}
								// nextPage false turns load-more off until a later reply says
								// there is more.
								recyclerView.setLoadingMoreEnabled(result.nextPage);
							}
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							recyclerView.loadComplete(page);
							// A failed load-more steps the counter back, for example from 3 to 2,
							// so the next load-more asks for page 3 again. Failures on page one
							// and stale failures leave the counter alone.
							if (page > 1 && page == currentPage) {
								currentPage--;
							}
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
