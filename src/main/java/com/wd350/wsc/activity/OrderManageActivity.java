/*
 * Shows a seller's orders in four lists: three tab pages in a ViewPager, each tied to one status
 * code, and a separate list that replaces the pager for a status picked from a dialog. The lists
 * share the index 0–3 across the parallel arrays pages and hasMore and across the four order
 * lists. getOrderList is the single loader: it posts status, page and an optional search keyword,
 * then replaces or extends the matching list and notifies its adapter. Tabs load lazily through
 * showTab the first time they are empty, while pull-to-refresh, search and the status dialog force
 * a reload from page 1. Tapping any order opens OrderDetailActivity.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.wd350.wsc.adapter.OrderMoreStatusAdapter;
import com.wd350.wsc.adapter.OrderTab01Adapter;
import com.wd350.wsc.adapter.OrderTab02Adapter;
import com.wd350.wsc.adapter.OrderTab03Adapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.ordermanager.OrderManageMsgVo;
import com.wd350.wsc.entity.ordermanager.OrderVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogBlackForList;
import com.wd350.wsc.utils.alert.AlertDialogBlackForListOrderSearch;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.viewpage.MyViewPager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description：订单管理。
 * 上方按订单号/收货人/手机号查找；页签为待付款、待发货、退款中，"更多状态"列出已发货、已完成、已收货、已关闭、临时单；
 * 待付款的订单可改价、备注、关单，其余可备注；点一个订单进入订单详情。
 */
public class OrderManageActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderManageActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private LinearLayout ll_select;
    private TextView tv_selectTxt;
    private EditText et_search;
    private TextView tv_orderTab01, tv_orderTab02, tv_orderTab03, tv_orderMoreStatus;
    private LinearLayout ll_orderMoreStatus, ll_orderFourLine;
    private RelativeLayout rl_orderRightLine;
    private MyViewPager order_manager_myViewPage;
    private XRecyclerView order_tab01_recyclerview, order_tab02_recyclerview, order_tab03_recyclerview, order_more_recyclerview;

    private List<OrderVo> orders01, orders02, orders03, moreOrders;
    private OrderTab01Adapter tab01Adapter;
    private OrderTab02Adapter tab02Adapter;
    private OrderTab03Adapter tab03Adapter;
    private OrderMoreStatusAdapter moreStatusAdapter;

    /**
     * 页签 0、1、2 对应的订单状态：待付款、待发货、退款中；3 为"更多状态"里选中的状态
     */
    private static final String[] TAB_STATUS = {"1", "2", "6"};
    /**
     * Status codes for the "more status" dialog, in the same order as moreStatusList built in
     * initData, so dialog position p sends MORE_STATUS[p]; for example, position 4 sends "tmp".
     */
    private static final String[] MORE_STATUS = {"3", "4", "7", "5", "tmp"};
    /**
     * Search field names sent as search_type, indexed by searchType and aligned with the labels in
     * searchTypeList.
     */
    private static final String[] SEARCH_TYPE = {"order_no", "address_user", "address_tel"};
    private List<String> moreStatusList, searchTypeList;
    /**
     * Index of the list on screen: 0–2 for the pager tabs and 3 for the more-status list. A search
     * reloads only this list.
     */
    private int currIndex = 0;
    /**
     * Status sent for index 3. It is null until a status is chosen in the dialog, which sets it
     * before list 3 is loaded.
     */
    private String moreStatus;
    private int searchType = 0;
    /**
     * Current page for each list, indexed like currIndex. A refresh resets it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int[] pages = {1, 1, 1, 1};
    /**
     * Whether the last response for each list reported a next page, taken from isNext_page.
     * Load-more checks it before raising the page.
     */
    private boolean[] hasMore = {true, true, true, true};

    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_manage;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_selectTxt = (TextView) findViewById(R.id.tv_selectTxt);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_orderTab01 = (TextView) findViewById(R.id.tv_orderTab01);
        tv_orderTab02 = (TextView) findViewById(R.id.tv_orderTab02);
        tv_orderTab03 = (TextView) findViewById(R.id.tv_orderTab03);
        ll_orderMoreStatus = (LinearLayout) findViewById(R.id.ll_orderMoreStatus);
        tv_orderMoreStatus = (TextView) findViewById(R.id.tv_orderMoreStatus);
        ll_orderFourLine = (LinearLayout) findViewById(R.id.ll_orderFourLine);
        rl_orderRightLine = (RelativeLayout) findViewById(R.id.rl_orderRightLine);
        order_manager_myViewPage = (MyViewPager) findViewById(R.id.order_manager_myViewPage);
        order_more_recyclerview = (XRecyclerView) findViewById(R.id.order_more_recyclerview);

        // The three tab pages are inflated without a parent and handed to OrderPagerAdapter, which
        // attaches and detaches them; the more-status list lives in the activity layout itself.
        View page01 = LayoutInflater.from(activity).inflate(R.layout.layout_order_tab01, null);
        View page02 = LayoutInflater.from(activity).inflate(R.layout.layout_order_tab02, null);
        View page03 = LayoutInflater.from(activity).inflate(R.layout.layout_order_tab03, null);
        order_tab01_recyclerview = (XRecyclerView) page01.findViewById(R.id.order_tab01_recyclerview);
        order_tab02_recyclerview = (XRecyclerView) page02.findViewById(R.id.order_tab02_recyclerview);
        order_tab03_recyclerview = (XRecyclerView) page03.findViewById(R.id.order_tab03_recyclerview);
        order_manager_myViewPage.setAdapter(new OrderPagerAdapter(Arrays.asList(page01, page02, page03)));
    }

    @Override
    protected void initData() {
        title_second_title.setText("订单管理");
        searchTypeList = Arrays.asList("订单号", "收货人", "手机号");
        tv_selectTxt.setText(searchTypeList.get(searchType));
        moreStatusList = Arrays.asList(getResString(R.string.order_manager_yifahuo), getResString(R.string.order_manager_yiwancheng),
                getResString(R.string.order_manager_yishouhuo), getResString(R.string.order_manager_yiguanbi),
                getResString(R.string.order_manager_linshidan));

        orders01 = new ArrayList<OrderVo>();
        orders02 = new ArrayList<OrderVo>();
        orders03 = new ArrayList<OrderVo>();
        moreOrders = new ArrayList<OrderVo>();
        tab01Adapter = new OrderTab01Adapter(activity, orders01);
        tab02Adapter = new OrderTab02Adapter(activity, orders02);
        tab03Adapter = new OrderTab03Adapter(activity, orders03);
        moreStatusAdapter = new OrderMoreStatusAdapter(activity, moreOrders);
        // The index passed here is captured by the list's loading listener and picks which
        // pages/hasMore slot and which order list a refresh or load-more touches.
        initRecyclerView(order_tab01_recyclerview, 0);
        initRecyclerView(order_tab02_recyclerview, 1);
        initRecyclerView(order_tab03_recyclerview, 2);
        initRecyclerView(order_more_recyclerview, 3);
        order_tab01_recyclerview.setAdapter(tab01Adapter);
        order_tab02_recyclerview.setAdapter(tab02Adapter);
        order_tab03_recyclerview.setAdapter(tab03Adapter);
        order_more_recyclerview.setAdapter(moreStatusAdapter);
        tab01Adapter.setOnItemClickListener(new OrderTab01Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderVo order) {
                openDetail(order);
            }
        });
        tab02Adapter.setOnItemClickListener(new OrderTab02Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderVo order) {
                openDetail(order);
            }
        });
        tab03Adapter.setOnItemClickListener(new OrderTab03Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderVo order) {
                openDetail(order);
            }
        });
        moreStatusAdapter.setOnItemClickListener(new OrderMoreStatusAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderVo order) {
                openDetail(order);
            }
        });

        // Only the first tab is loaded at start; the other tabs load when showTab first finds them
        // empty.
        getOrderList(0, true);
    }

    private void initRecyclerView(final XRecyclerView recyclerView, final int index) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh runs one second later and reloads from page 1. refreshComplete is
                // called right after the request is sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderList(index, true);
                        recyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.loadMoreComplete();
                        // Example: with hasMore[1] true and pages[1] at 2, the page becomes 3 and
                        // page 3 is appended. Once the server reports no next page, the toast is
                        // shown instead and no request is sent.
                        if (hasMore[index]) {
                            pages[index]++;
                            getOrderList(index, false);
                        } else {
                            ToastTools.showShort(activity, "已无更多数据");
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * order_id is the only extra passed; the detail screen must read it under that key.
     */
    private void openDetail(OrderVo order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", order.getOrder_id());
        startActivity(intent);
    }

    /**
     * 获取订单列表
     *
     * @param index   0、1、2 页签，3 更多状态
     * @param refresh 从第一页重新取
     */
    private void getOrderList(final int index, final boolean refresh) {
        // A refresh restarts paging at 1 so the list is rebuilt; load-more keeps the page number
        // the listener already raised.
        if (refresh) {
            pages[index] = 1;
        }
        RequestParams requestParams = new RequestParams();
        // Index 3 takes its status from moreStatus, so the dialog must set it first; tabs use
        // TAB_STATUS.
        requestParams.addBodyParameter("status", index == 3 ? moreStatus : TAB_STATUS[index]);
        requestParams.addBodyParameter("page", String.valueOf(pages[index]));
        String keyword = et_search.getText().toString().trim();
        // The keyword is sent only when it is non-blank after trimming, so an empty box lists
        // every order of the status. search_type is sent only together with it.
        if (keyword.length() > 0) {
            requestParams.addBodyParameter("search_type", SEARCH_TYPE[searchType]);
            requestParams.addBodyParameter("keyword", keyword);
        }
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_MANAGER_LIST, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "订单列表Json:" + responseInfo.result);
                        ResultManager<OrderManageMsgVo> manager = new ResultManager<OrderManageMsgVo>();
                        // The response is parsed into a list whose first element holds both the
                        // page of orders and the next-page flag.
                        List<OrderManageMsgVo> msgVos = manager.resolveEntity(OrderManageMsgVo.class, responseInfo.result, "订单列表");
                        // Same index-to-list mapping as in showTab, with 3 mapped to moreOrders.
                        List<OrderVo> list = index == 0 ? orders01 : index == 1 ? orders02 : index == 2 ? orders03 : moreOrders;
                        // The list is cleared only after the response arrives, so the old rows
                        // stay visible while a refresh is in flight.
                        if (refresh) {
                            list.clear();
                        }
                        // An empty or unparsable response adds nothing and leaves hasMore
                        // unchanged. A null order list still updates hasMore.
                        if (msgVos != null && msgVos.size() > 0 && msgVos.get(0) != null) {
                            if (msgVos.get(0).getOrders() != null) {
                                list.addAll(msgVos.get(0).getOrders());
                            }
                            hasMore[index] = msgVos.get(0).isNext_page();
                        }
                        // Each list has its own adapter type, so the matching adapter is notified
                        // explicitly.
                        if (index == 0) {
                            tab01Adapter.notifyDataSetChanged();
                        } else if (index == 1) {
                            tab02Adapter.notifyDataSetChanged();
                        } else if (index == 2) {
                            tab03Adapter.notifyDataSetChanged();
                        } else {
                            moreStatusAdapter.notifyDataSetChanged();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed load-more undoes the page increment so the next attempt asks
                        // for the same page; for example, a failed page 3 sets pages back to 2. A
                        // failed refresh stays at page 1.
                        if (!refresh && pages[index] > 1) {
                            pages[index]--;
                        }
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_orderTab01.setOnClickListener(this);
        tv_orderTab02.setOnClickListener(this);
        tv_orderTab03.setOnClickListener(this);
        ll_orderMoreStatus.setOnClickListener(this);
        // The IME search action clears the three tab lists, then reloads only the list on screen
        // from page 1. The other tabs refill the next time showTab finds them empty.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    orders01.clear();
                    orders02.clear();
                    orders03.clear();
                    tab01Adapter.notifyDataSetChanged();
                    tab02Adapter.notifyDataSetChanged();
                    tab03Adapter.notifyDataSetChanged();
                    getOrderList(currIndex, true);
                    return true;
                }
                return false;
            }
        });
        // Swiping the pager and tapping a tab (via setCurrentItem) both end in showTab through
        // this listener.
        order_manager_myViewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
    }

    /**
     * 显示页签 index 的列表（首次显示时取数据）
     */
    private void showTab(int index) {
        // Showing a tab also swaps the more-status list out for the pager and restores the
        // four-column underline.
        currIndex = index;
        order_manager_myViewPage.setVisibility(View.VISIBLE);
        order_more_recyclerview.setVisibility(View.GONE);
        ll_orderFourLine.setVisibility(View.VISIBLE);
        rl_orderRightLine.setVisibility(View.GONE);
        TextView[] tabs = {tv_orderTab01, tv_orderTab02, tv_orderTab03};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_bottom_text_down : R.color.product_manager_toptext_up));
        }
        tv_orderMoreStatus.setTextColor(getResources().getColor(R.color.product_manager_toptext_up));
        // Only indices 0–2 reach this method. An empty list triggers a fresh load; a filled one is
        // shown as it is.
        List<OrderVo> list = index == 0 ? orders01 : index == 1 ? orders02 : orders03;
        if (list.size() == 0) {
            getOrderList(index, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_orderTab01 || v.getId() == R.id.tv_orderTab02 || v.getId() == R.id.tv_orderTab03) {
            int index = v.getId() == R.id.tv_orderTab01 ? 0 : v.getId() == R.id.tv_orderTab02 ? 1 : 2;
            // Setting the current item to the page already shown fires no page change, so showTab
            // is called directly. This happens, for example, when returning from the more-status
            // list to the same tab.
            if (order_manager_myViewPage.getCurrentItem() == index) {
                showTab(index);
            } else {
                order_manager_myViewPage.setCurrentItem(index);
            }
        } else if (v.getId() == R.id.ll_select) {
            final AlertDialogBlackForListOrderSearch mDialog = new AlertDialogBlackForListOrderSearch(activity, R.style.MyDialogForBlack);
            mDialog.setList(this, searchTypeList);
            mDialog.setOnResultListener(new AlertDialogBlackForListOrderSearch.OnResultListener() {
                @Override
                public void close() {
                    mDialog.dismiss();
                }

                @Override
                public void itemClick(int position) {
                    // Changing the search type only updates the label; nothing reloads until a
                    // search is submitted.
                    mDialog.dismiss();
                    searchType = position;
                    tv_selectTxt.setText(searchTypeList.get(position));
                }
            });
            mDialog.show();
        } else if (v.getId() == R.id.ll_orderMoreStatus) {
            final AlertDialogBlackForList mDialog = new AlertDialogBlackForList(activity, R.style.MyDialogForBlack);
            mDialog.setList(this, moreStatusList);
            mDialog.setOnResultListener(new AlertDialogBlackForList.OnResultListener() {
                @Override
                public void itemClick(int position) {
                    mDialog.dismiss();
                    // currIndex becomes 3 so a later search reloads the more-status list.
                    // moreStatus is set before getOrderList(3, true) reads it.
                    currIndex = 3;
                    moreStatus = MORE_STATUS[position];
                    tv_orderMoreStatus.setText(moreStatusList.get(position));
                    tv_orderMoreStatus.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
                    tv_orderTab01.setTextColor(getResources().getColor(R.color.product_manager_toptext_up));
                    tv_orderTab02.setTextColor(getResources().getColor(R.color.product_manager_toptext_up));
                    tv_orderTab03.setTextColor(getResources().getColor(R.color.product_manager_toptext_up));
                    ll_orderFourLine.setVisibility(View.GONE);
                    rl_orderRightLine.setVisibility(View.VISIBLE);
                    order_manager_myViewPage.setVisibility(View.GONE);
                    order_more_recyclerview.setVisibility(View.VISIBLE);
                    getOrderList(3, true);
                }

                @Override
                public void close() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Pager over a fixed list of prebuilt views. Each view is its own page key, which is why
     * isViewFromObject compares by identity.
     */
    public class OrderPagerAdapter extends PagerAdapter {
        private List<View> views;

        public OrderPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key that isViewFromObject matches.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view keeps it in the list, so instantiateItem can attach the same view
            // again later.
            container.removeView(views.get(position));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
