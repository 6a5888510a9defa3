/*
 * Shows the store admin list a page at a time and opens the add or edit screens from it. Rows are
 * fetched from the store-admin endpoint with a page number. getSubStoreAdmin is the single loader.
 * initData calls it for page 1. Pull-to-refresh and a finished add or edit reset currentPage to 1
 * before calling it, and load-more raises currentPage first. Each request captures the page it
 * asked for, so replies for a page that is no longer current are dropped, and only the current
 * page's failure rolls the counter back.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.SubStoreAdminAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.substoreadmin.SubStoreAdminMsgVo;
import com.wd350.wsc.entity.substoreadmin.SubStoreAdminVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubStoreAdminActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = SubStoreAdminActivity.class.getSimpleName();
    private ImageView title_second_back;
    private TextView title_second_title;
    private LinearLayout title_second_right_01;

    /**
     * Handed to the adapter in initData and afterwards only changed in place with clear and
     * addAll, never reassigned, so notifyDataSetChanged covers the list the adapter was given.
     */
    private List<SubStoreAdminVo> store_admin_list;
    /**
     * 1-based page of the latest request; every reload path resets it to 1 before calling
     * getSubStoreAdmin.
     */
    private int currentPage = 1;
    /**
     * The server's next_page flag from the last reply that had rows; load-more sends a request
     * only while it is true.
     */
    private boolean hasmore = false;
    private XRecyclerView XRecyclerView_substoreadmin;
    private SubStoreAdminAdapter subStoreAdminAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_substoreadmin;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
        XRecyclerView_substoreadmin = (XRecyclerView) findViewById(R.id.XRecyclerView_substoreadmin);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_substoreadmin.setLayoutManager(mLayoutManager);
        XRecyclerView_substoreadmin.setRefreshProgressStyle(22);
        XRecyclerView_substoreadmin.setLaodingMoreProgressStyle(7);
        XRecyclerView_substoreadmin.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_subStoreAdmin));
        title_second_right_01.setVisibility(View.VISIBLE);
        store_admin_list = new ArrayList<SubStoreAdminVo>();
        subStoreAdminAdapter = new SubStoreAdminAdapter(this, store_admin_list);
        XRecyclerView_substoreadmin.setAdapter(subStoreAdminAdapter);
        // The clicked row travels as the "SubStoreAdminVo" extra, and the edit screen is started
        // for a result so its outcome reaches onActivityResult.
        subStoreAdminAdapter.setOnItemClickListener(new SubStoreAdminAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, SubStoreAdminVo list) {
                Intent it = new Intent(SubStoreAdminActivity.this, SubStoreAdminEditActivity.class);
                it.putExtra("SubStoreAdminVo", list);
                startActivityForResult(it, 1);
            }
        });
        getSubStoreAdmin();
    }

    private void getSubStoreAdmin() {
        // Captured in a final local so the callbacks can compare the page this request asked for
        // with currentPage, which may have changed by the time the reply arrives.
        final int page = currentPage;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_ADMIN, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("门店管理员列表Json：" + responseInfo.result);
                        // loadComplete runs with the requested page even for a stale reply, before
                        // the check below returns early.
                        XRecyclerView_substoreadmin.loadComplete(page);
                        // Example: load-more sends page 3, then a refresh sets currentPage to 1
                        // and sends page 1. When page 3's reply lands, 3 != 1, so it is discarded
                        // and its rows are not appended after the fresh page 1.
                        if (page != currentPage) {
                            hideProgressDialog();
                            return;
                        }
                        ResultManager<SubStoreAdminMsgVo> resultManager = new ResultManager<SubStoreAdminMsgVo>();
                        List<SubStoreAdminMsgVo> dlist = resultManager.resolveEntity(SubStoreAdminMsgVo.class, responseInfo.result, "门店管理员列表");
                        // A reply with no rows leaves both the list and hasmore as they were and
                        // only shows a no-more-data toast. Page 1 clears the list just before the
                        // new rows are added.
                        if (dlist != null && dlist.get(0).getStore_admin_list() != null && dlist.get(0).getStore_admin_list().size() > 0) {
                            if (page == 1) {
                                store_admin_list.clear();
                            }
                            store_admin_list.addAll(dlist.get(0).getStore_admin_list());
                            subStoreAdminAdapter.notifyDataSetChanged();
                            hasmore = dlist.get(0).isNext_page();
                        } else {
                            ToastTools.showShort(activity, "已无更多数据");
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgressDialog();
                        XRecyclerView_substoreadmin.loadComplete(page);
                        // Only a load-more page that is still current steps back, so the next
                        // load-more asks for it again; e.g. page 3 fails while current and
                        // currentPage returns to 2. Page 1 is never lowered, and a failure that a
                        // refresh has overtaken leaves the reset value alone.
                        if (page > 1 && page == currentPage) {
                            currentPage--;
                        }
                    }
                });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        title_second_right_01.setOnClickListener(this);
        XRecyclerView_substoreadmin.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The 1000 ms delay runs on the main thread; refreshComplete is called when the
                // request returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getSubStoreAdmin();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no further page, no request is sent and the list is only told that
                        // loading finished.
                        if (hasmore) {
                            // Incremented before the request; a failed request steps it back.
                            currentPage++;
                            getSubStoreAdmin();
                        } else {
                            subStoreAdminAdapter.notifyDataSetChanged();
                            XRecyclerView_substoreadmin.loadMoreComplete();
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
            case R.id.title_second_right_01:
                Intent it = new Intent(this, SubStoreAdminAddActivity.class);
                startActivityForResult(it, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the edit and add screens. The reload starts again from
        // page 1, so the rows replace the list rather than being appended to it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            currentPage = 1;
            getSubStoreAdmin();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
