package com.wd350.wsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.PlatformServiceAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.platformservice.PlatformServiceMsgVo;
import com.wd350.wsc.entity.platformservice.PlatformServiceVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlatformServiceActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "PlatformServiceActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private LinearLayout ll_tip;
    private TextView tv_tip;

    private XRecyclerView XRecyclerView_platformservice;
    /**
     * Shared with pAdapter; it must be changed in place and then followed by notifyDataSetChanged
     * for the rows to update.
     */
    private List<PlatformServiceVo> list;
    private PlatformServiceAdapter pAdapter;

    private Animation showAnimation;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_platformservice;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView)findViewById(R.id.title_second_back);
        title_second_title = (TextView)findViewById(R.id.title_second_title);
        ll_tip = (LinearLayout)findViewById(R.id.ll_tip);
        tv_tip = (TextView)findViewById(R.id.tv_tip);

        XRecyclerView_platformservice = (XRecyclerView)findViewById(R.id.XRecyclerView_platformservice);
        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_platformservice.setLayoutManager(layoutManager);
        XRecyclerView_platformservice.setRefreshProgressStyle(22);
        XRecyclerView_platformservice.setLaodingMoreProgressStyle(7);
        XRecyclerView_platformservice.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_platformService));
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tip_right_enter);
        // The tip banner slides in once when the screen opens; its text is filled in only after
        // the first successful fetch.
        ll_tip.startAnimation(showAnimation);
        // 初始化
        list = new ArrayList<>();
        this.pAdapter = new PlatformServiceAdapter(PlatformServiceActivity.this, list);
        XRecyclerView_platformservice.setAdapter(pAdapter);
        pAdapter.setOnItemClickListener(new PlatformServiceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PlatformServiceVo list) {
                String url="mqqwpa://im/chat?chat_type=wpa&uin="+list.getQq();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        getPlatformService();
    }

    private void getPlatformService(){
        // No body parameters: the endpoint returns the full contact list in one response, with no
        // paging.
        RequestParams requestParams = new RequestParams();
        APPRestClient appRestClient=new APPRestClient();
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PLATFORM_SERVICE, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Logs.e(TAG, "咨询客服列表Json："+info.result);
                ResultManager<PlatformServiceMsgVo> resultManager=new ResultManager<>();
                List<PlatformServiceMsgVo> platformServiceList=resultManager.resolveEntity(PlatformServiceMsgVo.class, info.result, "咨询客户列表");
                // Rows and tip change only when the first parsed element has a non-empty list; a
                // null result or an empty list keeps what is shown and toasts "no more data".
                if (platformServiceList != null && platformServiceList.get(0).getList() != null && platformServiceList.get(0).getList().size() > 0){
                    // The server's <br> tags become newlines for the TextView, so "a<br>b" shows
                    // on two lines.
                    tv_tip.setText(platformServiceList.get(0).getTips().replaceAll("<br>","\n"));
                    // Clear then addAll, so a refresh replaces the rows instead of appending
                    // duplicates.
                    list.clear();
                    list.addAll(platformServiceList.get(0).getList());
                    pAdapter.notifyDataSetChanged();
                }else{
                    ToastTools.showShort(PlatformServiceActivity.this.activity, "已无更多数据");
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
        XRecyclerView_platformservice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The fetch starts after 1000 ms on the main thread, and the spinner stops
                        // right after the request is sent.
                        getPlatformService();
                        XRecyclerView_platformservice.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Load-more makes no request, because one fetch already holds the whole
                        // list; it only ends the loading indicator.
                        XRecyclerView_platformservice.loadMoreComplete();
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener.
        switch (view.getId()){
            case R.id.title_second_back:
                this.onBackPressed();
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
