/*
 * Shows a paged list of customer members from CUSTOMER_VIP_LIST, optionally filtered by the
 * keyword in the title edit text. currentPage and hasmore are shared by the initial load,
 * pull-to-refresh, load-more and search. A page-1 response replaces the list, while later pages
 * are appended. Searching sets isSearch and restarts from page 1, and a failed request steps
 * currentPage back so the same page can be requested again.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.CustomerVipAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.customervip.CustomerVipMsgVo;
import com.wd350.wsc.entity.customervip.CustomerVipVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustomerVipActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerVipActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private XRecyclerView XRecyclerView_customervip;
    private List<CustomerVipVo> list;
    private CustomerVipAdapter customerVipAdapter;
    /**
     * Page requested next; 1 means the response replaces the list instead of extending it.
     */
    private int currentPage = 1;
    /**
     * Copied from next_page of the last non-empty response; load-more requests another page only
     * while it is true.
     */
    private boolean hasmore = false;
    private ImageView title_main_search;
    private EditText title_main_editText;
    /**
     * Null until the first search, then "1" for the rest of the screen's life, so later refreshes
     * and load-more keep sending the keyword.
     */
    private String isSearch;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_customervip;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        XRecyclerView_customervip = (XRecyclerView) findViewById(R.id.XRecyclerView_customervip);

        title_main_search = (ImageView) findViewById(R.id.title_main_search);
        title_main_editText = (EditText) findViewById(R.id.title_main_editText);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_customervip.setLayoutManager(linearLayoutManager);
        XRecyclerView_customervip.setRefreshProgressStyle(22);
        XRecyclerView_customervip.setLaodingMoreProgressStyle(7);
        XRecyclerView_customervip.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_customerVip));
        list = new ArrayList<CustomerVipVo>();
        customerVipAdapter = new CustomerVipAdapter(this, list);
        XRecyclerView_customervip.setAdapter(customerVipAdapter);
        customerVipAdapter.setOnItemClickListener(new CustomerVipAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CustomerVipVo data) {
            }
        });
        // Initial load of page 1 with no keyword.
        getCustomerVip();
    }

    /**
     * A new search starts again from page 1. Load-more then continues with the following pages of
     * the same search.
     */
    private void getCustomerVip() {
        RequestParams requestParams = new RequestParams();
        // The keyword is read from the edit text when each request is sent, so text typed after a
        // search changes the filter for the next page.
        if ("1".equals(isSearch)) {
            requestParams.addBodyParameter("keyword", title_main_editText.getText().toString());
            // A keyword that checkPhone accepts is searched as a phone number; anything else as a
            // nickname.
            boolean isPhone = UtilsMethod.checkPhone(title_main_editText.getText().toString());
            if (isPhone) {
                requestParams.addBodyParameter("select_type", "phone");
            } else {
                requestParams.addBodyParameter("select_type", "nickname");
            }
        }
        requestParams.addBodyParameter("page", String.valueOf(currentPage));
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_VIP_LIST, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "客户会员列表Json：" + responseInfo.result);
                ResultManager<CustomerVipMsgVo> resultManager = new ResultManager<CustomerVipMsgVo>();
                List<CustomerVipMsgVo> customerVipMsgVos = resultManager.resolveEntity(CustomerVipMsgVo.class, responseInfo.result, "客户会员列表");
                // Cleared before appending, so a page-1 response replaces the list instead of
                // adding to it.
                if (currentPage == 1) {
                    list.clear();
                }
                if (customerVipMsgVos != null && !customerVipMsgVos.isEmpty() && customerVipMsgVos.get(0).getList() != null && customerVipMsgVos.get(0).getList().size() > 0) {
                    list.addAll(customerVipMsgVos.get(0).getList());
                    customerVipAdapter.notifyDataSetChanged();
                    // Updated only when the page has items; an empty response shows "no more data"
                    // and keeps the previous hasmore.
                    hasmore = customerVipMsgVos.get(0).isNext_page();
                } else {
                    ToastTools.showShort(activity,"已无更多数据");
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page; page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        title_main_search.setOnClickListener(this);
        XRecyclerView_customervip.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay it reloads page 1. refreshComplete runs right after the
                // request is sent, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage = 1;
                        getCustomerVip();
                        XRecyclerView_customervip.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        XRecyclerView_customervip.loadMoreComplete();
                        // With hasmore true, page 2 follows page 1, and so on. With it false, no
                        // request is sent and the footer is closed.
                        if (hasmore) {
                            currentPage++;
                            getCustomerVip();
                            XRecyclerView_customervip.refreshComplete();
                        } else {
                            customerVipAdapter.notifyDataSetChanged();
                            XRecyclerView_customervip.loadMoreComplete();
                        }
                    }
                }, 1000);
            }
        });
        title_main_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or an Enter key event; event is null for
                // some editor actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if ("".equals(title_main_editText.getText().toString())) {
                        ToastTools.showShort(activity, "请输入搜索内容");
                    } else {
                        isSearch = "1";
                        currentPage = 1;
                        getCustomerVip();
                    }
                    // The action is consumed even when the box is empty, so the keyboard takes no
                    // default action.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.title_main_search:
                // Same rule as the keyboard search: an empty box shows a toast, otherwise a search
                // starts from page 1.
                if ("".equals(title_main_editText.getText().toString())) {
                    ToastTools.showShort(activity, "请输入搜索内容");
                } else {
                    isSearch = "1";
                    currentPage = 1;
                    getCustomerVip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, ending this screen.
        finish();
    }
}
