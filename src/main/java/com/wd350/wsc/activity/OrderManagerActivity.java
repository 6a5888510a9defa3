/*
 * Shows three tabs of orders, each fetched page by page from the order-list endpoint, with status
 * codes 1, 2 and 6 for pager pages 0, 1 and 2. initViewPager builds one XListView page per tab,
 * and each page has its own row list, adapter, page counter and has-more flag. getorderList posts
 * the current tab's status and page and appends the reply to that tab's list. onPageSelected
 * recolours the tabs, slides the cursor image and loads a tab's first page while its list is still
 * empty. The order-type dialog and the extra-status dialog share the static
 * AlertDialogTitle.titleCurrPosition, which picks the tab labels, the three- or four-column cursor
 * and the extra-status choices.
 */
package com.wd350.wsc.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AllOrderAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.ordermanager.OrderManageMsgVo;
import com.wd350.wsc.entity.ordermanager.OrderVo;
import com.wd350.wsc.pulltorefresh.XListView;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogBlackForList;
import com.wd350.wsc.utils.alert.AlertDialogTitle;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.viewpage.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the row-click and pull-to-refresh callbacks itself and is registered for them on all
 * three lists, so each callback checks currIndex to find which list it concerns.
 */
public class OrderManagerActivity extends BABaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private static final String TAG = "OrderManageActivity";
	
	private ImageView title_second_back, title_second_arrow,
			title_second_right_01_img;
	private TextView title_second_title, tv_orderTab01, tv_orderTab02, tv_orderTab03, tv_orderMoreStatus;
	private LinearLayout title_second_right_01, ll_orderMoreStatus, ll_orderFourLine, ll_orderThreeLine, activity_all_order_tab_ly;
	private View v_orderLine;
	private MyViewPager order_manager_myViewPage;
	private RelativeLayout rl_orderRightLine;
	private ImageView iv_orderFourLine, iv_orderThreeLine;
	
	/**
	 * Root views of the three pager pages, inflated in initViewPager; viewPageListViews holds them
	 * in tab order 0, 1, 2.
	 */
	private View view_all_order_dfk,view_all_order_dfh,view_all_order_tkz;
	/**
	 * Placeholders for lists with no rows, inflated in initGui and inserted beside their lists in
	 * initViewPager, so initGui has to run before initViewPager.
	 */
	private View emptyView1,emptyView2,emptyView3;
	private XListView  XListViewForDfk,XListViewForDfh,XListViewForTkz;
	private List<View> viewPageListViews;// tab页面列表
	/**
	 * Adapters for the three lists, created with the same status codes 1, 2 and 6 that
	 * getorderList sends for those tabs.
	 */
	private AllOrderAdapter adapterForDfk,adapterForDfh,adapterForTkz;
	
	/**
	 * Each counter names the next page to request for its tab; onLoadMore raises it before
	 * sending, and onFailure lowers it again after a failed load-more.
	 */
	private int currPositonForDfk=1;//初始页数，1
	/**
	 * Each flag is set from the reply's next-page flag in onSuccess; while it is false, onLoadMore
	 * shows a toast instead of sending a request, and it starts true so the first pull-up asks the
	 * server.
	 */
	private boolean hasMoreForDfk=true;//是否有下一页？
	private int currPositonForDfh=1;
	private boolean hasMoreForDfh=true;
	private int currPositonForTkz=1;
	private boolean hasMoreForTkz=true;
	
	/**
	 * Created with the no-argument constructor, so the delayed runnables of onRefresh and
	 * onLoadMore run on the thread that constructed the activity.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Row data of the three tabs, created in initViewPager; getorderList treats a non-empty list
	 * as already loaded, and onSuccess appends to these same objects before notifying the
	 * adapters, so they must not be replaced.
	 */
	private List<OrderVo> listDataForDfk,listDataForTkz,listDataForDfh;
	
	/**
	 * Horizontal distances in pixels from the first cursor position to the second and third tab
	 * columns, set by InitImageView and used by onPageSelected.
	 */
	int one,two;
	/**
	 * titleStrList holds the six order types of the title dialog; strList01 to strList06 hold the
	 * three tab labels for types 0 to 5, and the lists ending in 01 hold the extra-status choices
	 * for types 0, 1, 2, 4 and 5, with none for type 3.
	 */
	private List<String> titleStrList,strList01,strList02,strList03,strList04,strList05,strList06,
						strList0101,strList0201,strList0301,strList0501,strList0601;
	private int bmpW;// 动画图片宽度
	/**
	 * Also the tab that the next getorderList call targets, and the previously shown tab at the
	 * moment onPageSelected picks the cursor animation.
	 */
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected int getContentLayout() {
		return R.layout.activity_order_manager;
	}

	@Override
	protected void initGui() {
		 title_second_back = (ImageView) findViewById(R.id.title_second_back);
		 title_second_title = (TextView) findViewById(R.id.title_second_title);
		 title_second_arrow = (ImageView) findViewById(R.id.title_second_arrow);
		 title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		 title_second_right_01_img = (ImageView) findViewById(R.id.title_second_right_01_img);
		 tv_orderTab01 = (TextView) findViewById(R.id.tv_orderTab01);
		 tv_orderTab02 = (TextView) findViewById(R.id.tv_orderTab02);
		 tv_orderTab03 = (TextView) findViewById(R.id.tv_orderTab03);
		 v_orderLine = findViewById(R.id.v_orderLine);
		 ll_orderMoreStatus = (LinearLayout) findViewById(R.id.ll_orderMoreStatus);
		 tv_orderMoreStatus = (TextView) findViewById(R.id.tv_orderMoreStatus);
		 rl_orderRightLine = (RelativeLayout) findViewById(R.id.rl_orderRightLine);
		 order_manager_myViewPage = (MyViewPager) findViewById(R.id.order_manager_myViewPage);
		 ll_orderFourLine = (LinearLayout) findViewById(R.id.ll_orderFourLine);
		 ll_orderThreeLine = (LinearLayout) findViewById(R.id.ll_orderThreeLine);
		 iv_orderFourLine = (ImageView) findViewById(R.id.iv_orderFourLine);
		 iv_orderThreeLine = (ImageView) findViewById(R.id.iv_orderThreeLine);
		 activity_all_order_tab_ly = (LinearLayout) findViewById(R.id.activity_all_order_tab_ly);
		 
		emptyView1=LayoutInflater.from(activity).inflate(R.layout.view_all_order_empty, null);
		emptyView2=LayoutInflater.from(activity).inflate(R.layout.view_all_order_empty, null);
		emptyView3=LayoutInflater.from(activity).inflate(R.layout.view_all_order_empty, null);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_suoyoudingdanleixing));
		title_second_arrow.setVisibility(View.VISIBLE);
		title_second_right_01.setVisibility(View.VISIBLE);
		title_second_right_01_img.setImageResource(R.drawable.icon_search);
		
		titleStrList = new ArrayList<String>();
		strList01 = new ArrayList<String>();
		strList02 = new ArrayList<String>();
		strList03 = new ArrayList<String>();
		strList04 = new ArrayList<String>();
		strList05 = new ArrayList<String>();
		strList06 = new ArrayList<String>();
		
		strList0101 = new ArrayList<String>();
		strList0201 = new ArrayList<String>();
		strList0301 = new ArrayList<String>();
		strList0501 = new ArrayList<String>();
		strList0601 = new ArrayList<String>();
		
		// The index in titleStrList is the position passed to setTopManager and stored in
		// titleCurrPosition, so this order has to stay aligned with strList01 to strList06 and
		// with the extra-status branches in onClick.
		titleStrList.add(getResources().getString(R.string.order_manager_suoyoudingdanleixing));
		titleStrList.add(getResources().getString(R.string.order_manager_putongdingdan));
		titleStrList.add(getResources().getString(R.string.order_manager_fenxiaodingdan));
		titleStrList.add(getResources().getString(R.string.order_manager_huodaofukuan));
		titleStrList.add(getResources().getString(R.string.order_manager_daifudingdan));
		titleStrList.add(getResources().getString(R.string.order_manager_pifadingdan));
		
		strList01.add(getResources().getString(R.string.order_manager_daifukuan));
		strList01.add(getResources().getString(R.string.order_manager_daifahuo));
		strList01.add(getResources().getString(R.string.order_manager_tuikuanzhong));
		
		strList02.add(getResources().getString(R.string.order_manager_daishangjiachuli));
		strList02.add(getResources().getString(R.string.order_manager_daimaijiachuli));
		strList02.add(getResources().getString(R.string.order_manager_youhuojieru));
		
		strList03.add(getResources().getString(R.string.order_manager_daifukuan));
		strList03.add(getResources().getString(R.string.order_manager_daitihuo));
		strList03.add(getResources().getString(R.string.order_manager_tuikuanzhong));
		
		strList04.add(getResources().getString(R.string.order_manager_daifukuan));
		strList04.add(getResources().getString(R.string.order_manager_yifahuo));
		strList04.add(getResources().getString(R.string.order_manager_yiwancheng));
		
		strList05.add(getResources().getString(R.string.order_manager_daifukuan));
		strList05.add(getResources().getString(R.string.order_manager_daifahuo));
		strList05.add(getResources().getString(R.string.order_manager_yifahuo));
		
		strList06.add(getResources().getString(R.string.order_manager_daifukuan));
		strList06.add(getResources().getString(R.string.order_manager_daifahuo));
		strList06.add(getResources().getString(R.string.order_manager_yifahuo));
		
		strList0101.add(getResources().getString(R.string.order_manager_yifahuo));
		strList0101.add(getResources().getString(R.string.order_manager_yiwancheng));
		strList0101.add(getResources().getString(R.string.order_manager_yiguanbi));
		
		strList0201.add(getResources().getString(R.string.order_manager_tongyituikuan));
		strList0201.add(getResources().getString(R.string.order_manager_weiquanchexiao));
		
		strList0301.add(getResources().getString(R.string.order_manager_yifahuo));
		strList0301.add(getResources().getString(R.string.order_manager_yiwancheng));
		strList0301.add(getResources().getString(R.string.order_manager_yiguanbi));
		
		strList0501.add(getResources().getString(R.string.order_manager_yiwancheng));
		strList0501.add(getResources().getString(R.string.order_manager_yiguanbi));
		
		strList0601.add(getResources().getString(R.string.order_manager_yiwancheng));
		strList0601.add(getResources().getString(R.string.order_manager_yiguanbi));
		
		List<String> strList = new ArrayList<String>();
		strList.add("");
		strList.add("");
		strList.add("");
		strList.add("");
		
		initViewPager();
		// currIndex starts at 0, so on first open only the first tab is fetched; the other tabs
		// are loaded when onPageSelected first shows them.
		if(currIndex==0){
			getorderList(false);
		}
	}

	/**
	 * 获取订单列表
	 * @param loadMore 是否加载更多
	 */
	private void getorderList(boolean loadMore){
		// Builds the POST body for the current tab from its status code and its page counter.
		RequestParams requestParams = new RequestParams();
		
		if(currIndex==0){
			Logs.e(TAG,"这是tab"+currIndex+"页面");
			Logs.e(TAG,listDataForDfk.size()+"条");
			Logs.e(TAG,loadMore+"");
			// Without loadMore, a tab that already has rows is not fetched again, so returning to
			// a tab just shows its cached rows; for example, swiping 0 to 1 and back to 0 requests
			// tab 0 only once.
			if(listDataForDfk.size()!=0 && !loadMore){
				Logs.e(TAG,"********return********");
				return ;
			}
			requestParams.addBodyParameter("status","1");
			requestParams.addBodyParameter("page",String.valueOf(currPositonForDfk));
		}else if(currIndex==1){
			Logs.e(TAG,"这是tab"+currIndex+"页面");
			Logs.e(TAG,listDataForDfh.size()+"条");
			Logs.e(TAG,loadMore+"");
			if(listDataForDfh.size()!=0 && !loadMore){
				Logs.e(TAG,"********return********");
				return ;
			}
			requestParams.addBodyParameter("status","2");
			requestParams.addBodyParameter("page",String.valueOf(currPositonForDfh));
		}else if(currIndex==2){
			Logs.e(TAG,"这是tab"+currIndex+"页面");
			if(listDataForTkz.size()!=0 && !loadMore){
				Logs.e(TAG,"********return********");
				return ;
			}
			requestParams.addBodyParameter("status","6");
			requestParams.addBodyParameter("page",String.valueOf(currPositonForTkz));
		}
		
		// Tab and mode are captured now because currIndex can change while the request is in
		// flight; the reply is appended to the tab that asked for it even if another tab is shown
		// by then.
		final int reqIndex = currIndex;
		final boolean reqLoadMore = loadMore;
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.ORDER_MANAGER_LIST,requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						Logs.e(TAG, "订单列表Json:"+responseInfo.result);
						ResultManager<OrderManageMsgVo> manager=new ResultManager<OrderManageMsgVo>();
						List<OrderManageMsgVo> orderManageMsgVos=manager.resolveEntity(OrderManageMsgVo.class, responseInfo.result, "订单列表");
						// Rows are added only when the first parsed element carries at least one
						// order; an empty or unparsed reply leaves the list and its has-more flag
						// unchanged and only closes the dialog and the indicators.
						if(orderManageMsgVos!=null&&!orderManageMsgVos.isEmpty()&&orderManageMsgVos.get(0)!=null&&orderManageMsgVos.get(0).getOrders()!=null&&orderManageMsgVos.get(0).getOrders().size()>0){
							//根据不同的index来适配不同的adapter
							if(reqIndex==0){
								for(int i=0;i<orderManageMsgVos.get(0).getOrders().size();i++){
									listDataForDfk.add(orderManageMsgVos.get(0).getOrders().get(i));
								}
								adapterForDfk.notifyDataSetChanged();
								ListviewHelper.getTotalHeightofListView(XListViewForDfk,activity_all_order_tab_ly,0);
								// The has-more flag follows the reply's next-page flag, so the
								// reply that reports no next page stops further requests from
								// onLoadMore.
								if(orderManageMsgVos.get(0).isNext_page()){
									hasMoreForDfk=true;
								}else{
									hasMoreForDfk=false;
								}
								Logs.e(TAG, orderManageMsgVos.get(0).getOrders().size()+"条");
								Logs.e(TAG, listDataForDfk.size()+"条待付款订单");
							}else if(reqIndex==1){
								for(int i=0;i<orderManageMsgVos.get(0).getOrders().size();i++){
									listDataForDfh.add(orderManageMsgVos.get(0).getOrders().get(i));
								}
								adapterForDfh.notifyDataSetChanged();
								ListviewHelper.getTotalHeightofListView(XListViewForDfh,activity_all_order_tab_ly,0);
								Logs.e(TAG, "是否有下一页："+orderManageMsgVos.get(0).isNext_page());
								if(orderManageMsgVos.get(0).isNext_page()){
									hasMoreForDfh=true;
								}else{
									hasMoreForDfh=false;
								}
								Logs.e(TAG, orderManageMsgVos.get(0).getOrders().size()+"条");
								Logs.e(TAG, listDataForDfh.size()+"条待发货订单");
							}else if(reqIndex==2){
								for(int i=0;i<orderManageMsgVos.get(0).getOrders().size();i++){
									listDataForTkz.add(orderManageMsgVos.get(0).getOrders().get(i));
								}
								adapterForTkz.notifyDataSetChanged();
								ListviewHelper.getTotalHeightofListView(XListViewForTkz,activity_all_order_tab_ly,0);
								if(orderManageMsgVos.get(0).isNext_page()){
									hasMoreForTkz=true;
								}else{
									hasMoreForTkz=false;
								}
								Logs.e(TAG, orderManageMsgVos.get(0).getOrders().size()+"条");
								Logs.e(TAG, listDataForTkz.size()+"条退款中订单");
							}
							
						}
						
						hideProgressDialog();
						// onLoad reads currIndex at the time the reply arrives, not reqIndex, so
						// it stops the indicators of whichever tab is shown then.
						onLoad();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only a load-more raised the page counter beforehand, so only then is it
						// lowered; for example, a failed request for page 3 sets the counter back
						// to 2, and the next pull-up asks for page 3 again.
						if(reqLoadMore){
							if(reqIndex==0){
								currPositonForDfk--;
							}else if(reqIndex==1){
								currPositonForDfh--;
							}else if(reqIndex==2){
								currPositonForTkz--;
							}
						}
						hideProgressDialog();
						onLoad();
					}
				});
		
	}
	
	@Override
	protected void initAction() {
		tv_orderTab01.setOnClickListener(new MyOnClickListener(0));
		tv_orderTab02.setOnClickListener(new MyOnClickListener(1));
		tv_orderTab03.setOnClickListener(new MyOnClickListener(2));
		title_second_back.setOnClickListener(this);
		title_second_title.setOnClickListener(this);
		title_second_arrow.setOnClickListener(this);
		ll_orderMoreStatus.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// titleCurrPosition is a static field read by this activity's header, cursor and
		// extra-status logic, and it is set back to type 0 on every resume and every pause.
		super.onResume();
		AlertDialogTitle.titleCurrPosition = 0;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_second_title
				|| v.getId() == R.id.title_second_arrow) {
			// The title and the arrow both open the six-type list; the chosen position is stored
			// before InitImageView runs, because InitImageView chooses the three- or four-column
			// cursor from it.
			final AlertDialogTitle mDialog = new AlertDialogTitle(activity,
					R.style.MyDialogForBlack);
			mDialog.setList(this, titleStrList);
			mDialog.setOnResultListener(new AlertDialogTitle.OnResultListener() {

				@Override
				public void itemClick(int position) {
					mDialog.dismiss();
					AlertDialogTitle.titleCurrPosition = position;
					title_second_title.setText(titleStrList.get(position));
					setTopManager(position);
					// Changing the order type always returns the pager to the first tab.
					order_manager_myViewPage.setCurrentItem(0);
					InitImageView();
				}

				@Override
				public void close() {
					mDialog.dismiss();
				}

			});
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
			mDialog.show();
		}else if (v.getId() == R.id.ll_orderMoreStatus) {
			// The choices depend on the stored type, and type 3 adds none; setTopManager hides
			// this row for type 3, so it is not shown in that case.
			final List<String> currMoreList= new ArrayList<String>();
			final AlertDialogBlackForList mDialog = new AlertDialogBlackForList(activity,
					R.style.MyDialogForBlack);
			if (AlertDialogTitle.titleCurrPosition == 0) {
				currMoreList.addAll(strList0101);
			}else if (AlertDialogTitle.titleCurrPosition == 1) {
				currMoreList.addAll(strList0201);
			}else if (AlertDialogTitle.titleCurrPosition == 2) {
				currMoreList.addAll(strList0301);
			}else if (AlertDialogTitle.titleCurrPosition == 4) {
				currMoreList.addAll(strList0501);
			}else if (AlertDialogTitle.titleCurrPosition == 5) {
				currMoreList.addAll(strList0601);
			}
			
			mDialog.setList(this, currMoreList);
			mDialog.setOnResultListener(new AlertDialogBlackForList.OnResultListener() {

				@Override
				public void itemClick(int position) {
					mDialog.dismiss();
					// A chosen extra status replaces the tab selection in the header: the
					// right-hand indicator shows, both cursor rows hide and all three tabs take
					// the unselected colour.
					rl_orderRightLine.setVisibility(View.VISIBLE);
					ll_orderFourLine.setVisibility(View.GONE);
					ll_orderThreeLine.setVisibility(View.GONE);
					tv_orderTab01.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
					tv_orderTab02.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
					tv_orderTab03.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
					tv_orderMoreStatus.setTextColor(getResources().getColor(R.color.main_bottom_text_down) );
					tv_orderMoreStatus.setText(currMoreList.get(position));
				}

				@Override
				public void close() {
					mDialog.dismiss();
				}

			});
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
			mDialog.show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		AlertDialogTitle.titleCurrPosition = 0;
	}

	/**
	 * Restores the tab header after an extra status was chosen and moves the pager to this
	 * listener's tab; currIndex is assigned only after setCurrentItem, because onPageSelected
	 * reads currIndex as the previously shown tab when choosing the cursor animation.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			rl_orderRightLine.setVisibility(View.GONE);
				// Type 3 uses the three-column cursor row and every other type the four-column
				// row, matching the layout InitImageView set up.
				if (AlertDialogTitle.titleCurrPosition == 3) {
					ll_orderFourLine.setVisibility(View.GONE);
					ll_orderThreeLine.setVisibility(View.VISIBLE);
				}else{
					ll_orderFourLine.setVisibility(View.VISIBLE);
					ll_orderThreeLine.setVisibility(View.GONE);
				}
			tv_orderMoreStatus.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
			order_manager_myViewPage.setCurrentItem(index);
			currIndex = index;

		}
	};

	/**
	 * Serves a fixed list of pre-built page views and uses each view itself as its page key, so
	 * isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		// 界面列表
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page view from the pager, but the view stays in mListViews so
		 * instantiateItem can add it again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((MyViewPager) arg0).removeView(mListViews.get(arg1));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		/**
		 * Adds the page at child index 0 of the pager and returns the same view as its key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(mListViews.get(position), 0);

			return mListViews.get(position);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means the adapter contributes no saved pager state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * Pages to the left (position -1 to 0) stay in place at full size, while the page coming in
	 * from the right is shifted back by its own offset so it stays put as it fades and grows; at
	 * position 0.5 it gets alpha 0.5, translationX of minus half its width and scale 0.75 + 0.25 ×
	 * 0.5 = 0.875.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75F;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			// Pages more than one page away on either side are made fully transparent.
			if (position < -1) {
				view.setAlpha(0);
			} else if (position <= 0) {
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);
			} else if (position <= 1) {
				view.setAlpha(1 - position);
				view.setTranslationX(pageWidth * -position);
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			} else {
				view.setAlpha(0);
			}
		}
	}

	/**
	 * Only onPageSelected does any work; the two scroll callbacks are empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			rl_orderRightLine.setVisibility(View.GONE);
				if (AlertDialogTitle.titleCurrPosition == 3) {
					ll_orderFourLine.setVisibility(View.GONE);
					ll_orderThreeLine.setVisibility(View.VISIBLE);
				}else{
					ll_orderFourLine.setVisibility(View.VISIBLE);
					ll_orderThreeLine.setVisibility(View.GONE);
				}
			tv_orderMoreStatus.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
			switch (position) {
			case 0:
				//待付款 被点击
				tv_orderTab01.setTextColor(getResources().getColor(R.color.main_bottom_text_down) );
				tv_orderTab02.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				tv_orderTab03.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				
				// ListviewHelper gets 0 as its last argument when the tab already has rows and 700
				// when it has none.
				if(listDataForDfk.size()>0){
					ListviewHelper.getTotalHeightofListView(XListViewForDfk,activity_all_order_tab_ly,0);
				}else{
					ListviewHelper.getTotalHeightofListView(XListViewForDfk,activity_all_order_tab_ly,700);
				}
				// The cursor's start position comes from currIndex, which still holds the previous
				// tab at this point; no animation is built when the same tab is selected again, so
				// animation stays null.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				//待发货 被点击
				tv_orderTab01.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				tv_orderTab02.setTextColor(getResources().getColor(R.color.main_bottom_text_down) );
				tv_orderTab03.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				
				if(listDataForDfh.size()>0){
					ListviewHelper.getTotalHeightofListView(XListViewForDfh,activity_all_order_tab_ly,0);
				}else{
					ListviewHelper.getTotalHeightofListView(XListViewForDfh,activity_all_order_tab_ly,700);
				}
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				//退款中 被点击
				tv_orderTab01.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				tv_orderTab02.setTextColor(getResources().getColor(R.color.product_manager_toptext_up) );
				tv_orderTab03.setTextColor(getResources().getColor(R.color.main_bottom_text_down) );
				
				if(listDataForTkz.size()>0){
					ListviewHelper.getTotalHeightofListView(XListViewForTkz,activity_all_order_tab_ly,0);
				}else{
					ListviewHelper.getTotalHeightofListView(XListViewForTkz,activity_all_order_tab_ly,700);
				}
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;

			default:
				break;
			}
			// currIndex has to be updated before getorderList, which takes the status, page
			// counter and list from it; the call fetches only when this tab's list is still empty.
			currIndex = position;
			getorderList(false);
			if(animation !=null){
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
					// The animation runs on whichever cursor row InitImageView made visible for
					// the current type.
					if (AlertDialogTitle.titleCurrPosition == 3) {
						iv_orderThreeLine.startAnimation(animation);
					}else{
						iv_orderFourLine.startAnimation(animation);
					}
			}
			
			
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Has to run before any getorderList call because the three row lists are created here;
	 * InitImageView runs first so that offset, one and two are set before the first page change.
	 */
	private void initViewPager() {
		InitImageView();

		view_all_order_dfk=LayoutInflater.from(activity).inflate(R.layout.view_all_order_dfk, null);
		view_all_order_dfh=LayoutInflater.from(activity).inflate(R.layout.view_all_order_dfh, null);
		view_all_order_tkz=LayoutInflater.from(activity).inflate(R.layout.view_all_order_tkz, null);
		
		XListViewForDfk = (XListView) view_all_order_dfk.findViewById(R.id.view_all_order_dfk_list);
		XListViewForDfh = (XListView) view_all_order_dfh.findViewById(R.id.view_all_order_dfh_list);
		XListViewForTkz = (XListView) view_all_order_tkz.findViewById(R.id.view_all_order_tkz_list);
		
		//空列表展示
        ViewGroup parentView1 = (ViewGroup)XListViewForDfk.getParent();  
        // Each empty view is inserted at index 1 of its list's own parent so it lives in the same
        // page, and setEmptyView lets the list swap visibility with it whenever its adapter has no
        // rows.
        parentView1.addView(emptyView1, 1);  
        XListViewForDfk.setEmptyView(emptyView1);  
        
        ViewGroup parentView2 = (ViewGroup)XListViewForDfh.getParent();  
        parentView2.addView(emptyView2, 1);  
        XListViewForDfh.setEmptyView(emptyView2);  
        
        ViewGroup parentView3 = (ViewGroup)XListViewForTkz.getParent();  
        parentView3.addView(emptyView3, 1);  
        XListViewForTkz.setEmptyView(emptyView3);  
        
        //初始化View基本数据
        listDataForDfk=new ArrayList<OrderVo>();
        listDataForDfh=new ArrayList<OrderVo>();
        listDataForTkz=new ArrayList<OrderVo>();
        
        // Every list gets pull-down refresh, pull-up loading and this activity as listener, so
        // onRefresh and onLoadMore serve all three lists and rely on currIndex to tell them apart.
        adapterForDfk = new AllOrderAdapter(activity, listDataForDfk,"1");
        XListViewForDfk.setAdapter(adapterForDfk);
		XListViewForDfk.setOnItemClickListener(this);
		XListViewForDfk.setPullRefreshEnable(true);
		XListViewForDfk.setPullLoadEnable(true);
		XListViewForDfk.setXListViewListener(this);
		
		adapterForDfh = new AllOrderAdapter(activity, listDataForDfh,"2");
        XListViewForDfh.setAdapter(adapterForDfh);
		XListViewForDfh.setOnItemClickListener(this);
		XListViewForDfh.setPullRefreshEnable(true);
		XListViewForDfh.setPullLoadEnable(true);
		XListViewForDfh.setXListViewListener(this);
		
		adapterForTkz = new AllOrderAdapter(activity, listDataForTkz,"6");
        XListViewForTkz.setAdapter(adapterForTkz);
		XListViewForTkz.setOnItemClickListener(this);
		XListViewForTkz.setPullRefreshEnable(true);
		XListViewForTkz.setPullLoadEnable(true);
		XListViewForTkz.setXListViewListener(this);
		
		
        // Page order 0, 1, 2 has to match the status codes in getorderList and the tab indices
        // given in initAction.
        viewPageListViews = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewPageListViews.add(view_all_order_dfk);
        viewPageListViews.add(view_all_order_dfh);
        viewPageListViews.add(view_all_order_tkz);

        // 设置ViewPager的适配器
        order_manager_myViewPage.setAdapter(new MyPagerAdapter(viewPageListViews));
        order_manager_myViewPage.setCurrentItem(0);// 启动时的初始页面
        
        // 为ViewPager添加事件监听
        order_manager_myViewPage.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Left inset in pixels that centres the cursor image in the first tab column; InitImageView
	 * sets it, and onPageSelected uses it as the start of animations leaving tab 0.
	 */
	private int offset = 0;// 动画图片偏移量

	/**
	 * Centres the cursor in the first of three columns for type 3, or of four columns otherwise;
	 * with a 1080-pixel screen and a 60-pixel cursor, four columns give offset (270 - 60) / 2 =
	 * 105, one = 105 × 2 + 60 = 270 and two = 540, while three columns give offset 150, one = 360
	 * and two = 720.
	 */
	private void InitImageView() {
		if (AlertDialogTitle.titleCurrPosition == 3) {
			// The cursor bitmap is decoded here only to read its width.
			bmpW = BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon_cursor).getWidth();// 获取图片宽度
			// 显示屏参数类
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			ll_orderFourLine.setVisibility(View.GONE);
			ll_orderThreeLine.setVisibility(View.VISIBLE);
			iv_orderThreeLine.setImageMatrix(matrix);// 设置动画初始位置
		} else {
			// 动画图片宽度
			bmpW = BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon_cursor).getWidth();// 获取图片宽度
			// 显示屏参数类
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			ll_orderFourLine.setVisibility(View.VISIBLE);
			ll_orderThreeLine.setVisibility(View.GONE);
				iv_orderFourLine.setImageMatrix(matrix);// 设置动画初始位置
		}
		
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
	}

	/**
	 * Relabels the three tabs for order type 0 to 5, each label list holding exactly three
	 * entries; the position is expected to come from the title dialog over titleStrList, because
	 * any other value leaves strList empty for the get calls.
	 */
	private void setTopManager(int position){
		List<String> strList = new ArrayList<String>();
		if(position==0){
			strList.addAll(strList01);
		}else if(position==1){
			strList.addAll(strList02);
		}else if(position==2){
			strList.addAll(strList03);
		}else if(position==3){
			strList.addAll(strList04);
		}else if(position==4){
			strList.addAll(strList05);
		}else if(position==5){
			strList.addAll(strList06);
		}
		tv_orderTab01.setText(strList.get(0));
		tv_orderTab02.setText(strList.get(1));
		tv_orderTab03.setText(strList.get(2));
		if(position==3){
			ll_orderMoreStatus.setVisibility(View.GONE);
			v_orderLine.setVisibility(View.GONE);
		}else{
			ll_orderMoreStatus.setVisibility(View.VISIBLE);
			v_orderLine.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				onLoad();
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(currIndex==0){
					// When the server reported no next page, no request is made and the pull-up
					// indicator is stopped here directly; on the request path onLoad is called
					// when the reply arrives.
					if(!hasMoreForDfk){
						ToastTools.showShort(OrderManagerActivity.this, "已无更多数据");
						onLoad();
					}else{
						// The page counter is incremented before the request is sent and is rolled
						// back only when the request fails, so an empty load-more still moves the
						// next request on by one page.
						currPositonForDfk++;
						getorderList(true);
					}
					
				}else if(currIndex==1){
					if(!hasMoreForDfh){
						ToastTools.showShort(OrderManagerActivity.this, "已无更多数据");
						onLoad();
					}else{
						currPositonForDfh++;
						getorderList(true);
					}
					
				}else if(currIndex==2){
					if(!hasMoreForTkz){
						ToastTools.showShort(OrderManagerActivity.this, "已无更多数据");
						onLoad();
					}else{
						currPositonForTkz++;
						getorderList(true);
					}
					
				}
			}
		}, 1000);
		
	}
	
	/**
	 * Ends both the pull-down and pull-up indicators on the current tab's list and sets its
	 * refresh-time label; onSuccess, onFailure, onRefresh and the no-more branch of onLoadMore all
	 * end here.
	 */
	private void onLoad() {
		if(currIndex==0){
			XListViewForDfk.stopRefresh();
			XListViewForDfk.stopLoadMore();
			XListViewForDfk.setRefreshTime(getResString(R.string.pull_up_down_ganggang));
		}else if(currIndex==1){
			XListViewForDfh.stopRefresh();
			XListViewForDfh.stopLoadMore();
			XListViewForDfh.setRefreshTime(getResString(R.string.pull_up_down_ganggang));
		}else if(currIndex==2){
			XListViewForTkz.stopRefresh();
			XListViewForTkz.stopLoadMore();
			XListViewForTkz.setRefreshTime(getResString(R.string.pull_up_down_ganggang));
		}
		
		
	}
	
	/**
	 * Registered as the row-click listener of all three lists in initViewPager.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int i = position - 1;
	}
}
