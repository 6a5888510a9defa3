/*
 * Shows a store's transaction records in two paged lists: one requested with status "0" and one
 * with status "1". Each list has its own XRecyclerView, order list, adapter, page counter and
 * has-more flag. initGui sets up the views, and initData builds the adapters, reads the store id
 * and loads page 1 of the status "0" list only. The two fetch methods post to the same endpoint.
 * On success each merges the page into its list, clearing it first only when its page counter is
 * 1. Tabs, pull-to-refresh and load-more all work by setting a page counter and then calling the
 * matching fetch method.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.wd350.wsc.adapter.TransactionHistoryAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.transactionhistory.TransactionHistoryMsgVo;
import com.wd350.wsc.entity.transactionhistory.TransactionOrdersVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述:商家端 ------ 交易记录列表
 */
public class TransactionHistoryActivity extends BABaseActivity implements View.OnClickListener {

    /**
     * Log tag used by both success callbacks when they print the raw response.
     */
    private static final String TAG = "TransactionHistoryActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_on, tv_end;
    /**
     * Both lists live in the same layout, and onClick toggles their visibility so only one shows
     * at a time.
     */
    private XRecyclerView XRecyclerView_on, XRecyclerView_end;
    //列表
    private List<TransactionOrdersVo> ordersOn, ordersEnd;
    //适配器
    private TransactionHistoryAdapter tAdapterOn, tAdapterEnd;

    /**
     * Read in initData from the Intent extra "storeId" and sent as store_id in every request; it
     * is null if the extra is missing.
     */
    private String storeId;

    /**
     * Page number sent by the next status "0" request. It starts at 1 and is reset to 1 by refresh
     * and by the tab tap. Load-more raises it by one, and a failure lowers it again when it is
     * above 1.
     */
    private int currentPageOn = 1;
    /**
     * Stays false until a successful response reports a next page, so load-more before the first
     * answer requests nothing.
     */
    private boolean onHasmore = false;

    /**
     * Page number for the status "1" list, kept by the same rules as currentPageOn.
     */
    private int currentPageEnd = 1;
    /**
     * Has-more flag for the status "1" list, set only from a successful response.
     */
    private boolean endHasmore = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_transaction_history;
    }

    @Override
    protected void initGui() {
        title_second_back= (ImageView) findViewById(R.id.title_second_back);
        title_second_title= (TextView) findViewById(R.id.title_second_title);
        tv_on= (TextView) findViewById(R.id.tv_on);
        tv_end= (TextView) findViewById(R.id.tv_end);
        XRecyclerView_on= (XRecyclerView) findViewById(R.id.XRecyclerView_on);
        XRecyclerView_end= (XRecyclerView) findViewById(R.id.XRecyclerView_end);

        //进行中RecyclerView初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Each list needs its own LayoutManager, because RecyclerView rejects a manager already
        // attached to another view.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_on.setLayoutManager(linearLayoutManager);
        XRecyclerView_on.setRefreshProgressStyle(22);
        XRecyclerView_on.setLaodingMoreProgressStyle(7);
        XRecyclerView_on.setArrowImageView(R.drawable.iconfont_downgrey);

        //已结束RecyclerView初始化
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_end.setLayoutManager(linearLayoutManager2);
        XRecyclerView_end.setRefreshProgressStyle(22);
        XRecyclerView_end.setLaodingMoreProgressStyle(7);
        XRecyclerView_end.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_transactionHistory));

        storeId = getIntent().getStringExtra("storeId");

        //初始化列表-进行中
        ordersOn = new ArrayList<TransactionOrdersVo>();
        //初始化适配器-进行中
        tAdapterOn = new TransactionHistoryAdapter(TransactionHistoryActivity.this, ordersOn);
        // The callbacks change ordersOn in place and then notify tAdapterOn, so this list object
        // must not be replaced later.
        XRecyclerView_on.setAdapter(tAdapterOn);

        //初始化列表-已结束
        ordersEnd = new ArrayList<TransactionOrdersVo>();
        //初始化适配器-已结束
        tAdapterEnd = new TransactionHistoryAdapter(TransactionHistoryActivity.this, ordersEnd);
        XRecyclerView_end.setAdapter(tAdapterEnd);

        // Only the status "0" list is filled at start; the status "1" list stays empty until its
        // tab is tapped or it is pulled.
        getTransactionListOn();
    }

    /**
     * 交易记录列表 ------ 进行中
     */
    private void getTransactionListOn() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", storeId);
        params.addBodyParameter("status", "0");
        // The page is read at call time, so callers set currentPageOn before calling this method.
        params.addBodyParameter("page", String.valueOf(currentPageOn));

        HttpUtils http = new APPRestClient().getHttpClient();
        // The request runs asynchronously. The dialog shown in onStart is hidden in both onSuccess
        // and onFailure.
        http.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_TRANSACTION, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "交易记录进行中列表Json：" + responseInfo.result);
                ResultManager<TransactionHistoryMsgVo> manager = new ResultManager<TransactionHistoryMsgVo>();
                List<TransactionHistoryMsgVo> customerVipMsgVos = manager.resolveEntity(TransactionHistoryMsgVo.class, responseInfo.result, "交易记录列表");
                // A null or empty result, or a null first element, leaves the list, adapter and
                // onHasmore unchanged; the dialog is still hidden.
                if (customerVipMsgVos != null && !customerVipMsgVos.isEmpty() && customerVipMsgVos.get(0) != null) {
                    // Page 1 replaces the content and later pages append. For example, after pages
                    // 1 to 3 are loaded, a refresh sets the counter to 1, and the response clears
                    // the list before adding page 1.
                    if (currentPageOn == 1) {
                        ordersOn.clear();
                    }
                    ordersOn.addAll(customerVipMsgVos.get(0).getOrders());
                    tAdapterOn.notifyDataSetChanged();

                    // The server's next_page value decides whether the next load-more sends a
                    // request.
                    onHasmore = customerVipMsgVos.get(0).isNext_page();
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the load-more increment. If page 3 fails, the counter drops to 2, and the
                // next load-more asks for page 3 again; a failed page 1 keeps the counter at 1.
                if (currentPageOn > 1) {
                    currentPageOn--;
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * 交易记录列表 ------ 已结束
     */
    private void getTransactionListEnd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", storeId);
        params.addBodyParameter("status", "1");
        // Same request as the status "0" list, but with status "1" and its own page counter.
        params.addBodyParameter("page", String.valueOf(currentPageEnd));

        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_TRANSACTION, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "交易记录已结束列表Json：" + responseInfo.result);
                ResultManager<TransactionHistoryMsgVo> manager = new ResultManager<TransactionHistoryMsgVo>();
                List<TransactionHistoryMsgVo> customerVipMsgVos = manager.resolveEntity(TransactionHistoryMsgVo.class, responseInfo.result, "交易记录列表");
                // The same guard as the status "0" list: an empty or null result changes nothing
                // but the dialog.
                if (customerVipMsgVos != null && !customerVipMsgVos.isEmpty() && customerVipMsgVos.get(0) != null) {
                    if (currentPageEnd == 1) {
                        ordersEnd.clear();
                    }
                    ordersEnd.addAll(customerVipMsgVos.get(0).getOrders());
                    tAdapterEnd.notifyDataSetChanged();

                    endHasmore = customerVipMsgVos.get(0).isNext_page();
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
               // The same rollback as the status "0" list, so a failed page is requested again on
               // the next load-more.
               if (currentPageEnd > 1) {
                   currentPageEnd--;
               }
               hideProgressDialog();
            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        tv_on.setOnClickListener(this);
        tv_end.setOnClickListener(this);

        //进行中列表拉动刷新和加载事件
        XRecyclerView_on.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, the list restarts at page 1. refreshComplete is called
                // right after the request starts, so the pull header closes before the response
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPageOn = 1;
                        getTransactionListOn();
                        XRecyclerView_on.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The footer is closed first. When the last response reported a next page,
                        // the counter is raised and that page is fetched. Otherwise only the
                        // adapter is notified.
                        XRecyclerView_on.loadMoreComplete();
                        // For example, a page 1 response with next_page true leaves onHasmore
                        // true, so this branch sets the counter to 2 and requests page 2.
                        if (onHasmore) {
                            currentPageOn++;
                            getTransactionListOn();
                            XRecyclerView_on.refreshComplete();
                        } else {
                            tAdapterOn.notifyDataSetChanged();
                            XRecyclerView_on.loadMoreComplete();
                        }
                    }
                }, 1000);
            }
        });
        //已结束列表拉动刷新和加载事件
        XRecyclerView_end.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The same delayed restart from page 1 as the status "0" list, driven by
                // currentPageEnd.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPageEnd = 1;
                        getTransactionListEnd();
                        XRecyclerView_end.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        XRecyclerView_end.loadMoreComplete();
                        // endHasmore comes from the last successful status "1" response; while it
                        // is false, no request is made.
                        if (endHasmore) {
                            currentPageEnd++;
                            getTransactionListEnd();
                            XRecyclerView_end.refreshComplete();
                        } else {
                            tAdapterEnd.notifyDataSetChanged();
                            XRecyclerView_end.loadMoreComplete();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The views are told apart by id: the back arrow and the two tab labels.
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_on) {
            // The tapped tab gets the highlight color and the other gets the normal text color,
            // matching which list is made visible.
            tv_on.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
            tv_end.setTextColor(getResources().getColor(R.color.main_textColor));
            XRecyclerView_on.setVisibility(View.VISIBLE);
            XRecyclerView_end.setVisibility(View.GONE);
            // The page counter goes back to 1 so the list is reloaded from the first page.
            currentPageOn = 1;
            getTransactionListOn();
        } else if (v.getId() == R.id.tv_end) {
            tv_on.setTextColor(getResources().getColor(R.color.main_textColor));
            tv_end.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
            XRecyclerView_on.setVisibility(View.GONE);
            XRecyclerView_end.setVisibility(View.VISIBLE);
            // The page counter goes back to 1 so the list is reloaded from the first page.
            currentPageEnd = 1;
            getTransactionListEnd();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is closed through finish after the default back handling, whether it is
        // reached by the back key or the title arrow.
        super.onBackPressed();
        finish();
    }

}
