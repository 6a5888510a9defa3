/*
 * Lists the stores returned by the store list endpoint for management, with a keyword search and a
 * header button that opens MapViewActivity in "add" mode. initGui finds the views and sets up the
 * vertical list. initData sets the title from resources, shows the right header button, connects
 * the adapter to store_physical and makes the first request. initAction wires the header clicks,
 * pull-to-refresh, load-more and the keyboard search, all of which reload through
 * getPhysicalStore, which refills store_physical. Tapping a row runs an empty handler.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.StoreMangerAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreManagerMsgVo;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Decs: 门店管理页面
 */
public class PhysicalStoreManagerActivity extends BABaseActivity implements View.OnClickListener {
    private ImageView title_second_back;
     private TextView title_second_title;
     private LinearLayout title_second_right_01;
     private XRecyclerView XRecyclerView_storemanager;
     /**
      * Set to 1 on refresh and increased by one on each load-more.
      */
     private int currentPage = 1;
     private static final String TAG = "PhysicalStoreManagerActivity";
     /**
      * Stays null until a search runs and then stays "1"; from then on every reload, including
      * refresh and load-more, sends the current edit text as the name filter.
      */
     private String isSearch;
     private StoreMangerAdapter storeMangerAdapter;
     /**
      * Created in initData and given to the adapter; each successful response clears this same
      * list and refills it.
      */
     private List<PhysicalStoreVo> store_physical;
     private EditText title_main_editText;
     private ImageView title_main_search;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_storemanager;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
        XRecyclerView_storemanager = (XRecyclerView) findViewById(R.id.XRecyclerView_storemanager);
        title_main_search = (ImageView) findViewById(R.id.title_main_search);
        title_main_editText = (EditText) findViewById(R.id.title_main_editText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        XRecyclerView_storemanager.setLayoutManager(layoutManager);
        XRecyclerView_storemanager.setRefreshProgressStyle(22);
        XRecyclerView_storemanager.setLaodingMoreProgressStyle(7);
        XRecyclerView_storemanager.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_physicalStoreManage));
        // Unlike the selection screen, the right header button is visible here, so the add flow
        // can be reached.
        title_second_right_01.setVisibility(View.VISIBLE);
        store_physical = new ArrayList<>();
        storeMangerAdapter = new StoreMangerAdapter(PhysicalStoreManagerActivity.this,store_physical);
        XRecyclerView_storemanager.setAdapter(storeMangerAdapter);
        storeMangerAdapter.setOnItemClickListener(new StoreMangerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PhysicalStoreVo list) {

            }
        });

        // First, unfiltered load, because isSearch is still null.
        getPhysicalStore();
    }
    /**
     * Posts to STORE_PHYSICAL and adds name only when isSearch is "1". The dialog shown in onStart
     * is hidden on success and on failure; a failure keeps the rows already shown.
     */
    private void getPhysicalStore() {

        RequestParams rp = new RequestParams();
        if("1".equals(isSearch)){
            rp.addBodyParameter("name",title_main_editText.getText().toString());
        }
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "门店管理列表Json：" + responseInfo.result);
                ResultManager<PhysicalStoreManagerMsgVo> resultManager = new ResultManager<>();
                // Only the first parsed message object's store list is shown.
                List<PhysicalStoreManagerMsgVo> physicalStoreManagerMsgVos = resultManager.resolveEntity(PhysicalStoreManagerMsgVo.class, responseInfo.result, "门店管理列表");
                // Short-circuit order matters here: the store list is only read once the parsed
                // result is non-null, and its size only once the store list is non-null.
                if(physicalStoreManagerMsgVos!=null&&physicalStoreManagerMsgVos.get(0).getStore_physical()!=null
                        &&physicalStoreManagerMsgVos.get(0).getStore_physical().size()>0){
                    store_physical.clear();
                    store_physical.addAll(physicalStoreManagerMsgVos.get(0).getStore_physical());
                    storeMangerAdapter.notifyDataSetChanged();
                }else{
                    // Any response without stores, including a search with no matches, shows this
                    // "no more data" toast and clears the previous rows.
                    store_physical.clear();
                    storeMangerAdapter.notifyDataSetChanged();
                    ToastTools.showShort(activity,"已无更多数据");
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {

                hideProgressDialog();
            }
        });


    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        title_second_right_01.setOnClickListener(this);
        title_main_search.setOnClickListener(this);
        // 侦听Recycle刷新加载更多操作
        XRecyclerView_storemanager.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms on the main thread before reloading. refreshComplete is called
                // right after the request is queued, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getPhysicalStore();
                        XRecyclerView_storemanager.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more goes through the same request, and its success path clears
                        // store_physical first, so the new results replace the list rather than
                        // extend it.
                        currentPage++;
                        getPhysicalStore();
                        XRecyclerView_storemanager.loadMoreComplete();
                    }
                }, 1000);
            }
        });

        // 侦听EditText软键盘的确定事件

        title_main_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard send action or an Enter key event; event is checked for
                // null because editor actions can arrive without one.
                boolean isResult = (actionId == EditorInfo.IME_ACTION_SEND)  // 发送按钮
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                if(isResult) {
                    // An empty box only shows a prompt; any non-empty text, even spaces, starts a
                    // filtered request.
                    if("".equals(title_main_editText.getText().toString())) {
                        ToastTools.showShort(activity, "请输入搜索内容");
                    }else {
                        isSearch="1";
                        getPhysicalStore();
                    }
                    // Consumes the action so the editor does not handle it again.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.title_second_right_01:
                Intent intent = new Intent(PhysicalStoreManagerActivity.this, MapViewActivity.class);
                intent.putExtra("TYPE","add");
                // The first store is attached only when the list is non-empty; otherwise
                // MapViewActivity gets TYPE "add" with no "physicalStore" extra.
                if(store_physical.size()>0){
                    intent.putExtra("physicalStore", store_physical.get(0));
                }
                startActivity(intent);
                break;
            case R.id.title_main_search:
                // Uses the same empty-text rule as the keyboard search above.
                if("".equals(title_main_editText.getText().toString())) {
                    ToastTools.showShort(activity, "请输入搜索内容");
                }else {
                    isSearch="1";
                    getPhysicalStore();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
