/*
 * Runs a reservation management screen that shows deposit and income totals, lets the user filter
 * orders by store, time range, consumer and order number, and lists matching orders in a paged
 * XRecyclerView. initData fills the totals and store list through yuyueGuanli. A tap on the search
 * button resets the page and calls getOrder, which adds server results to the list shared with the
 * adapter. Paging works through currentPage and hasMore: load more only asks for another page
 * while hasMore holds "true". initData and initAction use the views that initGui looks up, so
 * initGui must run first.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.wd350.wsc.adapter.YuyueManageOrderAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.DateType;
import com.wd350.wsc.entity.hexiao.HexiaoSearchMsg;
import com.wd350.wsc.entity.hexiao.YuyueManageMsg;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.SelectStoreDialog;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.date.DatePickDialog;
import com.wd350.wsc.utils.date.OnSureLisener;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YuyueManageActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "YuyueManageActivity";
    //标题栏
    private ImageView title_second_back;
    private TextView title_second_title;

    private XRecyclerView rv_order;

    private LinearLayout ll_list;
    private RelativeLayout rl_selectStore;
    private TextView tv_store,tv_timeStart,tv_timeEnd;
    private LinearLayout ll_timeStart,ll_timeEnd;
    private TextView tv_yuyueDingjin,tv_yuyueXiaofei;
    private EditText et_orderNo,et_yuyuePeople;
    private TextView tv_search;
    private LinearLayout ll_top;
    //门店列表
    private List<YuyueManageMsg.PhysicalListBean> physical_list = new ArrayList<>();
    /**
     * Stays empty until a store is picked in the dialog. getOrder sends it unchanged as
     * physical_id.
     */
    private String physical_id = "";
    /**
     * The same list instance is given to the adapter in initData, and getOrder changes it in
     * place. Replacing it with a new list would disconnect it from what the adapter shows.
     */
    private List<HexiaoSearchMsg.OrderListBean> list;

    private YuyueManageOrderAdapter adapter;
    /**
     * Page number starting at 1. Search and refresh set it back to 1, and load more raises it by
     * one before each getOrder.
     */
    private int currentPage = 1;
    /**
     * Holds the server's next_page value as a string. It is only compared to "true", so any other
     * value, null included, ends paging and keeps the top bar visible at the end of the list.
     */
    private String hasMore = "false";

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    protected int getContentLayout() {
        return R.layout.activity_yuyue_manage;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        rl_selectStore = (RelativeLayout) findViewById(R.id.rl_selectStore);
        tv_store = (TextView) findViewById(R.id.tv_store);

        ll_timeStart = (LinearLayout) findViewById(R.id.ll_timeStart);
        tv_timeStart = (TextView) findViewById(R.id.tv_timeStart);
        ll_timeEnd = (LinearLayout) findViewById(R.id.ll_timeEnd);
        tv_timeEnd = (TextView) findViewById(R.id.tv_timeEnd);

        tv_search = (TextView) findViewById(R.id.tv_search);


        tv_yuyueDingjin = (TextView) findViewById(R.id.tv_yuyueDingjin);
        tv_yuyueXiaofei = (TextView) findViewById(R.id.tv_yuyueXiaofei);

        et_orderNo = (EditText) findViewById(R.id.et_orderNo);
        et_yuyuePeople = (EditText) findViewById(R.id.et_yuyuePeople);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);

        rv_order = (XRecyclerView) findViewById(R.id.rv_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order.setLayoutManager(layoutManager);
        rv_order.setRefreshProgressStyle(22);
        rv_order.setLaodingMoreProgressStyle(7);
        rv_order.setArrowImageView(R.drawable.iconfont_downgrey);
        // With pull refresh turned off, the user can only trigger paging by scrolling to the
        // bottom for load more.
        rv_order.setPullRefreshEnabled(false);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_yuyue));

        // Created before the adapter so both share the same backing list.
        list = new ArrayList<>();
        adapter = new YuyueManageOrderAdapter(this, list);
        rv_order.setAdapter(adapter);

        adapter.setOnItemClickListener(new YuyueManageOrderAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, HexiaoSearchMsg.OrderListBean list) {

            }
        });
        // When scrolling stops, hides ll_top once the last item is fully visible and more pages
        // exist. Otherwise it shows ll_top if the last scroll was not downward or if position 1 is
        // the first fully visible item. Example: with 10 items, last visible 9 and hasMore "true",
        // the bar is hidden.
        rv_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 滚动停止时根据位置显示或隐藏顶部栏
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    int currentItem = manager.findFirstCompletelyVisibleItemPosition();
                    // 判断是否滚动到了末尾,且还有更多数据
                    if (lastVisibleItem == (totalItemCount - 1) && "true".equals(hasMore)) {
                        ll_top.setVisibility(View.GONE);
                    } else if (!isSlidingToLast || currentItem == 1) {
                        ll_top.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the direction of the latest scroll step so onScrollStateChanged can tell
                // whether the user was moving down when the scroll ended.
                if (dy > 0) {
                    // 大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    // 小于等于0表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });

        // Only the totals and stores load at startup. No order list is requested until the user
        // searches.
        yuyueGuanli();
    }

    //预约管理
    private void yuyueGuanli() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", Constant.store_id);
        params.addBodyParameter("uid", Constant.uid);
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.YUYUE_MANAGE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG,"预约管理信息Json："+responseInfo.result);
                ResultManager<YuyueManageMsg> resultManager = new ResultManager<>();

                List<YuyueManageMsg> list = resultManager.resolveEntity(YuyueManageMsg.class,
                        responseInfo.result,
                        "预约管理信息");

                if (list != null && list.get(0) != null) {
                    tv_yuyueDingjin.setText("¥"+list.get(0).getDeposit());
                    tv_yuyueXiaofei.setText("¥"+list.get(0).getIncome());
                    if (list.get(0).getPhysical_list() != null) {
                        // Clearing before adding makes a repeated call replace the store list
                        // instead of adding duplicates.
                        physical_list.clear();
                        physical_list.addAll(list.get(0).getPhysical_list());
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
    /**
     * Builds the request from the current form values and currentPage. Page 1 replaces the shown
     * list, and later pages append to it.
     */
    private void getOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(currentPage));
        params.addBodyParameter("physical_id", physical_id);
        params.addBodyParameter("consumer", et_yuyuePeople.getText().toString());
        params.addBodyParameter("order_no", et_orderNo.getText().toString());
        // While the label still shows its placeholder text, no time has been picked, so an empty
        // start_time is sent in place of that text.
        if ("选择起始时间".equals(tv_timeStart.getText().toString())){
            params.addBodyParameter("start_time", "");
        }else {
            params.addBodyParameter("start_time", tv_timeStart.getText().toString());
        }
        // Same placeholder check for the end time label.
        if ("选择结束时间".equals(tv_timeEnd.getText().toString())){
            params.addBodyParameter("end_time", "");
        }else {
            params.addBodyParameter("end_time", tv_timeEnd.getText().toString());
        }
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.YUYUE_HEXIAO_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgressDialog();
                Log.e(TAG,"列表Json："+responseInfo.result);
                ResultManager<HexiaoSearchMsg> resultManager = new ResultManager<>();

                List<HexiaoSearchMsg> list = resultManager.resolveEntity(HexiaoSearchMsg.class,
                        responseInfo.result,"核销记录列表");

                if (list != null && list.get(0) != null) {
                    // Only an empty first page shows the toast and hides the list. An empty later
                    // page falls through to the else branch, which keeps the existing rows and
                    // updates hasMore.
                    if ((list.get(0).getOrder_list() == null || list.get(0).getOrder_list().size() == 0) && currentPage == 1) {
                        ToastTools.showShort(activity,"暂无核销信息");
                        ll_list.setVisibility(View.GONE);
                    }else {
                        ll_list.setVisibility(View.VISIBLE);
                        // A new search or refresh drops earlier rows before the first page is
                        // added.
                        if (currentPage == 1) {
                            YuyueManageActivity.this.list.clear();
                        }
                        if (list.get(0).getOrder_list() != null) {
                            YuyueManageActivity.this.list.addAll(list.get(0).getOrder_list());
                        }
                        adapter.notifyDataSetChanged();
                        // hasMore is updated only in this branch. An empty first page leaves the
                        // previous value in place.
                        hasMore = list.get(0).getNext_page();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only hides the dialog. The list, hasMore and currentPage keep
                // their current values.
                hideProgressDialog();
            }
        });
    }
    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_selectStore.setOnClickListener(this);
        ll_timeStart.setOnClickListener(this);
        ll_timeEnd.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        rv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both callbacks wait one second before acting, and they report completion to
                // rv_order without waiting for getOrder's response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getOrder();
                        rv_order.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more is marked complete right away. While hasMore is "true", the
                        // next page number is requested and its rows are appended when the
                        // response arrives.
                        rv_order.loadMoreComplete();
                        if ("true".equals(hasMore)) {
                            ++currentPage;
                            getOrder();//加载下一页
                            rv_order.refreshComplete();
                        } else {
                            adapter.notifyDataSetChanged();
                            rv_order.loadMoreComplete();
                        }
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
            case R.id.rl_selectStore:
                // The store list may still be empty if yuyueGuanli failed or returned no stores.
                if (physical_list.size() == 0) {
                    ToastTools.showShort(activity,"暂无门店");
                    return;
                }
                SelectStoreDialog selectStoreDialog = new SelectStoreDialog(activity,R.style.MyDialog, physical_list,0);
                selectStoreDialog.setOnResultListener(new SelectStoreDialog.OnResultListener() {
                    @Override
                    public void Ok(int data) {
                        Log.e(TAG,"position--"+data);
                        tv_store.setText(physical_list.get(data).getName());
                        physical_id = physical_list.get(data).getId();
                    }

                    @Override
                    public void Cancel(int data) {

                    }
                });
                selectStoreDialog.show();
                break;
            case R.id.ll_timeStart:
                // Both time rows share one dialog, and the status tag decides which label gets the
                // picked time.
                showDatePickDialog(DateType.TYPE_YMDHM, "start");
                break;
            case R.id.ll_timeEnd:
                showDatePickDialog(DateType.TYPE_YMDHM, "end");
                break;

            case R.id.tv_search:
                // The page is reset and ResetStatue(true) is called before the time check, so a
                // rejected search still leaves currentPage at 1.
                currentPage = 1;
                rv_order.ResetStatue(true);
                // The raw label texts are passed, so placeholder text may reach compare_date. A
                // result of 1 stops the search with a toast.
                if (UtilsMethod.compare_date(tv_timeStart.getText().toString(), tv_timeEnd.getText().toString()) == 1) {
                    ToastTools.showToast(activity, "开始时间需要在结束时间之前");
                    return;
                }
                getOrder();
                break;
        }
    }
    private void showDatePickDialog(DateType type, final String status) {

        // Shows a year-limited picker in year-to-minute mode. The message format shows minutes,
        // but the confirmed time is written to the label with seconds.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = simpleDateFormat.format(date);
                // Any status other than "start" writes to the end time label.
                if ("start".equals(status)){
                        tv_timeStart.setText(time);
                }else {
                        tv_timeEnd.setText(time);

                }
            }
        });
        dialog.show();
    }
}
