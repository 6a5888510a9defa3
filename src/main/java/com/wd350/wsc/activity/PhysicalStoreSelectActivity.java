/*
 * Fetches the list of physical stores from the server, optionally filtered by a name typed into
 * the search box, and shows it in a pull-to-refresh list. Tapping a store runs an offline login
 * with that store's pigcms id; a successful login stores the returned ticket in Constant, opens
 * OfflineMainActivity and closes this screen. If the server returns no stores at all, the login
 * runs at once with physical_id "0", so the user never sees the empty list. initGui must bind the
 * views before initData and initAction use them, and the store list and its adapter share one
 * ArrayList that is refilled in place.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.adapter.PhysicalStoreSelectAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.offline.Ticket;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreManagerMsgVo;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhysicalStoreSelectActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "PhysicalStoreSelectActivity";
    /**
     * Page counter: reset to 1 on pull-to-refresh and increased by one on load-more.
     */
    private int currentPage = 1;

    private ImageView title_second_back;
    private TextView title_second_title;
    private LinearLayout title_second_right_01;

    private XRecyclerView XRecyclerView_storemanager;
    private ImageView title_main_search;
    private EditText title_main_editText;
    private LinearLayout ll_tip;

    /**
     * The same list object is given to the adapter, so it is only cleared and refilled, never
     * replaced; a new list would leave the adapter showing stale rows.
     */
    private List<PhysicalStoreVo> store_physical;
    private PhysicalStoreSelectAdapter physicalStoreSelectAdapter;

    private Animation showAnimation;
    /**
     * Stays null until the user submits non-empty search text, then becomes "1" and is never
     * reset, so every later refresh also filters by whatever text is in the box at that moment.
     */
    private String isSearch;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_storeselect;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView)findViewById(R.id.title_second_back);
        title_second_title = (TextView)findViewById(R.id.title_second_title);
        title_second_right_01 = (LinearLayout)findViewById(R.id.title_second_right_01);
        XRecyclerView_storemanager = (XRecyclerView)findViewById(R.id.XRecyclerView_storemanager);
        title_main_search = (ImageView)findViewById(R.id.title_main_search);
        title_main_editText = (EditText)findViewById(R.id.title_main_editText);
        ll_tip = (LinearLayout)findViewById(R.id.ll_tip);
        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_storemanager.setLayoutManager(layoutManager);
        XRecyclerView_storemanager.setRefreshProgressStyle(22);
        XRecyclerView_storemanager.setLaodingMoreProgressStyle(7);
        XRecyclerView_storemanager.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText("选择门店");
        title_second_right_01.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tip_right_enter);
        ll_tip.startAnimation(showAnimation);
        // 初始化
        store_physical = new ArrayList<>();
        // The adapter keeps a reference to store_physical and draws from it after
        // notifyDataSetChanged.
        this.physicalStoreSelectAdapter = new PhysicalStoreSelectAdapter(this, store_physical);
        XRecyclerView_storemanager.setAdapter(physicalStoreSelectAdapter);
        physicalStoreSelectAdapter.setOnItemClickListener(new PhysicalStoreSelectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PhysicalStoreVo list) {
                Logs.e(TAG, "storeid-->"+ list.getStore_id()+",pigcmsid-->"+list.getPigcms_id());
                // 线下登录-线下访问
                offlineLogin(list.getPigcms_id(), list.getName());
            }
        });
        // First load; isSearch is still null here, so the full list is requested.
        getPhysicalStore();
    }

    /**
     * 获取线下门店列表
     */
    private void getPhysicalStore(){
        RequestParams requestParams = new RequestParams();
        // Only after a search has been submitted does the request carry a "name" body parameter;
        // otherwise the body is empty and the server returns every store.
        if ("1".equals(isSearch)){
            requestParams.addBodyParameter("name", title_main_editText.getText().toString());
        }
        APPRestClient appRestClient=new APPRestClient();
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Logs.e(TAG,"门店选择列表Json："+info.result);
                ResultManager<PhysicalStoreManagerMsgVo> resultManager=new ResultManager<>();
                List<PhysicalStoreManagerMsgVo> storeList=resultManager.resolveEntity(PhysicalStoreManagerMsgVo.class, info.result, "门店管理列表");
                // Only the first parsed element is read; a null result or a null store list leaves
                // the current rows on screen unchanged.
                if (storeList != null && storeList.get(0).getStore_physical() != null){
                    if (storeList.get(0).getStore_physical().size() > 0) {
                        // Clear before addAll so a refresh or search replaces the rows instead of
                        // appending to them.
                        store_physical.clear();
                        store_physical.addAll(storeList.get(0).getStore_physical());
                        physicalStoreSelectAdapter.notifyDataSetChanged();
                    }else if (storeList.get(0).getStore_physical().size() == 0){
                        // 线下登录-线下访问
                        offlineLogin("0", "门店");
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
     * 线下登录
     */
    private void offlineLogin(String physical_id, final String name) {
        // Every callback below hides this dialog again, whatever the outcome.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_LOGIN;
        HashMap<String, String> params = new HashMap<>();
        // mid and store_id come from the global Constant values, so they must be set before this
        // screen runs; eid is always "0".
        params.put("mid", Constant.uid);
        params.put("eid", "0");
        params.put("physical_id", physical_id);
        params.put("store_id", Constant.store_id);
        // The callback is typed to Ticket; only the single-object OnSuccess acts on the result,
        // and the string and list variants just close the dialog.
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<Ticket>(Ticket.class) {
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(Ticket t) {
                hideProgressDialog();
                // Offline state is cleared before the new ticket is checked, so a null ticket
                // leaves it cleared and the user stays on this screen.
                Constant.ClearAllOffline();
                if (t != null && t.getTicket() != null){
                    // The ticket is kept globally for later offline requests; finish() removes
                    // this screen, so Back from OfflineMainActivity does not return here.
                    Constant.ticket = t.getTicket();
                    Intent intent = new Intent(activity, OfflineMainActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void OnSuccess(ArrayList<Ticket> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                // The server's error message is shown unchanged as a short toast.
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        title_second_right_01.setOnClickListener(this);
        title_main_search.setOnClickListener(this);

        XRecyclerView_storemanager.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Work runs on the main thread after 1000 ms; refreshComplete stops the spinner as
                // soon as the request is sent, not when its answer arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage=1;
                        getPhysicalStore();
                        XRecyclerView_storemanager.refreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The page is advanced and the list is fetched again through the same
                        // request as a refresh.
                        currentPage++;
                        getPhysicalStore();
                        XRecyclerView_storemanager.loadMoreComplete();
                    }
                }, 1000);

            }
        });

        title_main_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // && binds tighter than ||, so this means IME "send" OR (an event exists AND it is
                // Enter); event is null for soft-keyboard actions, which the null check covers.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    // Empty text only shows a prompt; no request is sent and isSearch is left as
                    // it is.
                    if ("".equals(title_main_editText.getText().toString())){
                        ToastTools.showShort(activity, "请输入搜索内容");
                    }else {
                        isSearch = "1";
                        getPhysicalStore();
                    }
                    // Send or Enter counts as handled even when the box is empty, so the editor
                    // does nothing further with the key.
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            // Same rule as the keyboard action: empty text prompts, anything else turns on the
            // filter and reloads.
            case R.id.title_main_search:
                if ("".equals(title_main_editText.getText().toString())){
                    ToastTools.showShort(activity, "请输入搜索内容");
                }else {
                    isSearch = "1";
                    getPhysicalStore();
                }
                break;
            case R.id.title_second_back:
                this.onBackPressed();
                break;
            // The button is hidden in initData; when pressed, it opens MapViewActivity in "add"
            // mode with the first store in the list as an extra.
            case R.id.title_second_right_01:
                intent = new Intent(this, MapViewActivity.class);
                // 增加
                intent.putExtra("TYPE","add");
                intent.putExtra("physicalStore", store_physical.get(0));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
