/*
 * Shows a pull-to-refresh list of coupons loaded from the reward endpoint and lets the user tick
 * one to return to the calling screen. initGui binds the views, initData builds the list and
 * adapter and starts the first request, and initAction wires the back arrow and the refresh
 * listener, so the views must be bound before the other two steps run. getCoupon posts action=add,
 * takes the coupon list from the first parsed result and refills the shared coupon_list in place.
 * The adapter's checkbox callback rescans that list for the ticked row, and onBackPressed hands it
 * back as a result extra.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.RewardSelectCouponAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.rewardselectcoupon.CouponListVo;
import com.wd350.wsc.entity.rewardselectcoupon.SelectCouponMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RewardSetSelectCouponActivity extends BABaseActivity implements View.OnClickListener, RewardSelectCouponAdapter.SetStatue {

    private static final String TAG = "RewardSetSelectCouponActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private XRecyclerView XRecyclerView_rewardSelectCoupon;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<CouponListVo> coupon_list;
    private RewardSelectCouponAdapter rewardSelectCouponAdapter;
    private int currentPage = 1;
    /**
     * The row whose select flag is "1" after the latest checkbox change, or null when none is
     * ticked; only onBackPressed reads it.
     */
    private CouponListVo couponListVo;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_reward_selectcoupon;
    }

    @Override
    protected void initGui() {
        //初始化组件
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        XRecyclerView_rewardSelectCoupon = (XRecyclerView) findViewById(R.id.XRecyclerView_rewardSelectCoupon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_rewardSelectCoupon.setLayoutManager(layoutManager);

        //设置头部加载的样式
        XRecyclerView_rewardSelectCoupon.setRefreshProgressStyle(22);
        //设置底部加载的样式
        XRecyclerView_rewardSelectCoupon.setLaodingMoreProgressStyle(7);
        //设置向下拉箭头样式
        XRecyclerView_rewardSelectCoupon.setArrowImageView(R.drawable.iconfont_downgrey);

    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_rewardAddSelect));

        coupon_list = new ArrayList<>();
        // The activity is passed twice: once as the context and once as the SetStatue callback
        // that the adapter calls when a checkbox changes.
        rewardSelectCouponAdapter = new RewardSelectCouponAdapter(this, coupon_list,this);
        XRecyclerView_rewardSelectCoupon.setAdapter(rewardSelectCouponAdapter);

        // The item click does nothing; a selection is made only through the checkbox callback.
        rewardSelectCouponAdapter.setOnItemClickListener(new RewardSelectCouponAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CouponListVo data) {
            }
        });
        getCoupon();
    }

    /**
     * Posts action=add to the reward endpoint. xUtils sends it asynchronously, so the callbacks
     * run after this method returns. The progress dialog shown in onStart is hidden on both
     * success and failure, and a failed request leaves the list as it was.
     */
    private void getCoupon() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "add");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "选择优惠Json：" + responseInfo.result);

                // resolveEntity turns the JSON into a list of SelectCouponMsgVo; only the
                // coupon_list of the first element is shown.
                ResultManager<SelectCouponMsgVo> result_manager = new ResultManager<SelectCouponMsgVo>();
                List<SelectCouponMsgVo> selectCouponMsgVos = result_manager.resolveEntity(SelectCouponMsgVo.class,
                        responseInfo.result, "选择优惠列表");
                // The list is cleared before the check, so an empty or failed parse leaves the
                // adapter holding an empty list; the adapter is notified in both branches.
                coupon_list.clear();
                // selectCouponMsgVos.get(0) is read only when the result has at least one entry.
                if (selectCouponMsgVos != null && !selectCouponMsgVos.isEmpty() && selectCouponMsgVos.get(0).getCoupon_list() != null && selectCouponMsgVos.get(0).getCoupon_list().size() > 0) {
                    coupon_list.addAll(selectCouponMsgVos.get(0).getCoupon_list());

                    rewardSelectCouponAdapter.notifyDataSetChanged();
                } else {
                    rewardSelectCouponAdapter.notifyDataSetChanged();
                    // This toast appears both when the response holds no coupons and when parsing
                    // gives null or an empty list.
                    ToastTools.showShort(activity, "已无更多数据");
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
        // Both handlers wait 1000 ms on the main thread before calling getCoupon, which replaces
        // the whole list on success. refreshComplete and loadMoreComplete run as soon as the
        // request is sent, not when its response arrives.
        XRecyclerView_rewardSelectCoupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage = 1;
                        getCoupon();
                        XRecyclerView_rewardSelectCoupon.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage++;
                        getCoupon();
                        XRecyclerView_rewardSelectCoupon.loadMoreComplete();
                    }
                }, 1000);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;

        }
    }

    /**
     * With a selection, the item goes into the extra "selectCouponId" with RESULT_OK. Without one,
     * no result is set, so the caller gets Android's default RESULT_CANCELED and no data.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (couponListVo != null) {
            Logs.e(TAG, "--------" + couponListVo.getName());
            intent.putExtra("selectCouponId", couponListVo);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    //checkbox回调
    @Override
    public void setStatueFun() {
        // The choice is rebuilt from the flags the adapter has set rather than taken from the
        // clicked row, so it follows whatever the list now holds.
        getSelectItem();
    }

    /**
     * Clears the choice, then scans every row and keeps the last one whose select equals "1". For
     * example, with rows 2 and 4 flagged, row 4 is returned; with none flagged, the result stays
     * null.
     */
    private void getSelectItem() {
        couponListVo = null;
        for (int i = 0; i < coupon_list.size(); i++) {
            if (coupon_list.get(i).getSelect().equals("1")){
                couponListVo=coupon_list.get(i);
            }
        }
    }
}
