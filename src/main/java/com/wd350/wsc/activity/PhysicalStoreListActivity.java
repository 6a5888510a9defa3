/*
 * Shows a list of physical stores, fetched by POST from the store list endpoint, and opens the
 * main screen with the store the user picks. initGui finds the views and sets up the vertical
 * list. initData sets the title, hides the back and right header buttons, plays the tip animation,
 * connects the adapter to store_physical and makes the first request. initAction attaches the
 * click, pull-to-refresh, load-more and keyboard search listeners. Every load goes through
 * getPhysicalStore, whose callback clears and refills store_physical and then notifies the
 * adapter.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.wd350.wsc.adapter.PhysicalStoreSelectAdapter;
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
 * @Desc: 门店选择页面
 */
public class PhysicalStoreListActivity extends BABaseActivity implements View .OnClickListener {
     private ImageView title_second_back;
     private TextView title_second_title;
     private LinearLayout title_second_right_01;
     /**
      * List that supports pull-to-refresh and load-more; in initAction both gestures lead to
      * getPhysicalStore.
      */
     private XRecyclerView XRecyclerView_storemanager;
     /**
      * Page counter: reset to 1 on refresh and increased by one on each load-more.
      */
     private int currentPage = 1;
     private static final String TAG = "PhysicalStoreListActivity";
     /**
      * Null until the first search, then "1" for the rest of the activity's life. While it is "1",
      * every request sends the edit text as the name filter, so refreshes after a search use
      * whatever text the box holds at that moment.
      */
     private String isSearch;
     private PhysicalStoreSelectAdapter physicalStoreSelectAdapter;
     /**
      * Created once in initData and given to the adapter; the request callback clears and refills
      * this same object before calling notifyDataSetChanged.
      */
     private List<PhysicalStoreVo> store_physical;
     private EditText title_main_editText;
     private ImageView title_main_search;
     /**
      * Tip banner that slides in with showAnimation when the page opens.
      */
     private LinearLayout ll_tip;

    private Animation showAnimation; // 动画

    @Override
    protected int getContentLayout() {
        return R.layout.activity_storelist;
    }

    @Override
    protected void initGui() {

        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
        XRecyclerView_storemanager = (XRecyclerView) findViewById(R.id.XRecyclerView_storemanager);
        title_main_search = (ImageView) findViewById(R.id.title_main_search);
        title_main_editText = (EditText) findViewById(R.id.title_main_editText);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);

        // 设置分布器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        XRecyclerView_storemanager.setLayoutManager(layoutManager);
        XRecyclerView_storemanager.setRefreshProgressStyle(22);
        XRecyclerView_storemanager.setLaodingMoreProgressStyle(7);
        XRecyclerView_storemanager.setArrowImageView(R.drawable.iconfont_downgrey);

    }

    @Override
    protected void initData() {
        title_second_title.setText("选择门店");
        // INVISIBLE keeps the back arrow's space in the header, while GONE removes the right
        // button entirely, so the only way forward from this screen is to pick a store.
        title_second_back.setVisibility(View.INVISIBLE);
        title_second_right_01.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.tip_right_enter);
        ll_tip.startAnimation(showAnimation);
        store_physical = new ArrayList<>();
        physicalStoreSelectAdapter = new PhysicalStoreSelectAdapter(PhysicalStoreListActivity.this,store_physical);
        XRecyclerView_storemanager.setAdapter(physicalStoreSelectAdapter);
        physicalStoreSelectAdapter.setOnItemClickListener(new PhysicalStoreSelectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PhysicalStoreVo list) {
                // The tapped store goes to MainYgActivity under the key "physicalStore". Calling
                // finish means that pressing back on the main screen does not return to this
                // selection page.
                Logs.e(TAG,"storeid-->"+list.getStore_id()+",pigcmsid-->"+list.getPigcms_id());
                Intent intent = new Intent(PhysicalStoreListActivity.this, MainYgActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable only accepts PhysicalStoreVo because it is Serializable.
                bundle.putSerializable("physicalStore",list);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        // First load; isSearch is still null here, so no name filter is sent.
        getPhysicalStore();
    }

    /**
     * Builds a POST body that has a name parameter only when isSearch is "1". For example, after
     * searching "abc" the body is name=abc; before any search the body is empty. The progress
     * dialog is shown on start and hidden on success and on failure, and a failure leaves the
     * current rows unchanged.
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
                Logs.e(TAG,"门店选择列表Json："+responseInfo.result);
                ResultManager<PhysicalStoreManagerMsgVo> resultManager = new ResultManager<>();
                // resolveEntity turns the JSON into a list of message objects, and only the store
                // list of the first element is used.
                List<PhysicalStoreManagerMsgVo> physicalStoreManagerMsgVos = resultManager.resolveEntity(PhysicalStoreManagerMsgVo.class, responseInfo.result, "门店管理列表");
                // The && checks run left to right, so getStore_physical is only called on a
                // non-null result, and the size is only read once that store list itself is
                // non-null.
                if(physicalStoreManagerMsgVos!=null&&physicalStoreManagerMsgVos.get(0).getStore_physical()!=null
                        &&physicalStoreManagerMsgVos.get(0).getStore_physical().size()>0) {
                    // The list is replaced with the returned stores; an empty result clears it and
                    // a search with no match shows a message.
                    store_physical.clear();
                    store_physical.addAll(physicalStoreManagerMsgVos.get(0).getStore_physical());
                    physicalStoreSelectAdapter.notifyDataSetChanged();
                } else {
                    store_physical.clear();
                    physicalStoreSelectAdapter.notifyDataSetChanged();
                    // Only a search shows the no-match toast; an unfiltered load that returns
                    // nothing just leaves the list empty.
                    if("1".equals(isSearch)){
                        ToastTools.showShort(activity, "没有找到相关门店");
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

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        title_second_right_01.setOnClickListener(this);
        title_main_search.setOnClickListener(this);
        // 侦听Recycle刷新加载更多操作
        XRecyclerView_storemanager.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms on the main thread before reloading. refreshComplete runs as soon
                // as the request is queued, not from the response callback.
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
                        // Load-more also replaces the whole list, because getPhysicalStore clears
                        // store_physical before adding the results.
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
                // True for the keyboard's send action or for any key event with the Enter key
                // code. The event can be null for editor actions, so it is checked before
                // getKeyCode is called.
                boolean isResult = (actionId == EditorInfo.IME_ACTION_SEND)  // 发送按钮
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                if(isResult) {
                    // Empty text only shows a prompt and sends nothing. Text made only of spaces
                    // passes this check and is sent as the filter.
                    if("".equals(title_main_editText.getText().toString())) {
                        ToastTools.showShort(activity, "请输入搜索内容");
                    }else {
                        isSearch="1";
                        getPhysicalStore();
                    }
                    // Returning true consumes the action so the editor does not handle it any
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the three header views registered in initAction.
        switch (v.getId()){
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.title_second_right_01:
                Intent intent = new Intent(PhysicalStoreListActivity.this, MapViewActivity.class);
                intent.putExtra("TYPE","add");
                // Sends the first listed store to MapViewActivity with TYPE "add".
                intent.putExtra("physicalStore", store_physical.get(0));
                startActivity(intent);
                break;
            case R.id.title_main_search:
                // Uses the same empty-text rule as the keyboard search.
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
