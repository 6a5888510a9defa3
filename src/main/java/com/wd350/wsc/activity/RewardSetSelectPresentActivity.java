/*
 * Lists the gifts offered by the reward endpoint and returns the one the user ticks to the screen
 * that opened it. It sends the same action=add request as the coupon picker but reads present_list
 * from the first parsed SelectCouponMsgVo. That list is refilled in place inside present_list,
 * which the adapter shares. Views are bound in initGui before initData and initAction use them.
 * Each checkbox change rescans the list through setStatueFun, and the back arrow or back key puts
 * the current choice into the result.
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
import com.wd350.wsc.adapter.RewardSelectPresentAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.rewardselectcoupon.PresentListVo;
import com.wd350.wsc.entity.rewardselectcoupon.SelectCouponMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RewardSetSelectPresentActivity extends BABaseActivity implements View.OnClickListener, RewardSelectPresentAdapter.SetStatue {

    private static final String TAG = "RewardSetSelectPresentActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private XRecyclerView XRecyclerView_rewardSelectPersent;
    /**
     * Shared with the adapter by reference; every reload clears and refills this same instance so
     * the adapter keeps seeing the current data.
     */
    private List<PresentListVo> present_list;
    private RewardSelectPresentAdapter rewardSelectPresentAdapter;
    private int currentPage = 1;
    /**
     * The ticked gift after the latest checkbox change, or null if none; read only when the screen
     * closes.
     */
    private PresentListVo presentListVo;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_reward_selectpresent;
    }

    @Override
    protected void initGui() {
        //初始化组件
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        XRecyclerView_rewardSelectPersent = (XRecyclerView) findViewById(R.id.XRecyclerView_rewardSelectPersent);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_rewardSelectPersent.setLayoutManager(layoutManager);

        //设置头部加载的样式
        XRecyclerView_rewardSelectPersent.setRefreshProgressStyle(22);
        //设置底部加载的样式
        XRecyclerView_rewardSelectPersent.setLaodingMoreProgressStyle(7);
        //设置向下拉箭头样式
        XRecyclerView_rewardSelectPersent.setArrowImageView(R.drawable.iconfont_downgrey);

    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_presentAddSelect));
        present_list = new ArrayList<>();
        // The activity serves as both the context and the SetStatue listener that the adapter
        // calls back on checkbox changes.
        rewardSelectPresentAdapter = new RewardSelectPresentAdapter(this, present_list,this);
        XRecyclerView_rewardSelectPersent.setAdapter(rewardSelectPresentAdapter);

        // Item clicks are ignored; only the checkbox path changes the selection.
        rewardSelectPresentAdapter.setOnItemClickListener(new RewardSelectPresentAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PresentListVo data) {
            }
        });
        getPresent();
    }

    /**
     * Sends action=add to the reward endpoint asynchronously. The progress dialog opens in onStart
     * and closes in both onSuccess and onFailure. On failure the list and its selection stay
     * untouched.
     */
    private void getPresent() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "add");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "选择赠品Json：" + responseInfo.result);

                // The response uses the same SelectCouponMsgVo type as the coupon screen; here
                // only present_list of the first element is taken.
                ResultManager<SelectCouponMsgVo> result_manager = new ResultManager<SelectCouponMsgVo>();
                List<SelectCouponMsgVo> selectCouponMsgVos = result_manager.resolveEntity(SelectCouponMsgVo.class,
                        responseInfo.result, "选择优惠列表");
                // Cleared before the check, so a response without presents leaves the adapter over
                // an empty list; the adapter is notified in both branches.
                present_list.clear();
                // get(0) is read only when the result has at least one entry.
                if (selectCouponMsgVos != null && !selectCouponMsgVos.isEmpty() && selectCouponMsgVos.get(0).getPresent_list() != null && selectCouponMsgVos.get(0).getPresent_list().size() > 0) {
                    present_list.addAll(selectCouponMsgVos.get(0).getPresent_list());

                    rewardSelectPresentAdapter.notifyDataSetChanged();
                } else {
                    rewardSelectPresentAdapter.notifyDataSetChanged();
                    // Reached when parsing gives null, an empty list, or a first entry with no
                    // presents; in each case the list has already been emptied.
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
        // Each gesture is delayed by 1000 ms with a main-thread Handler, then reloads the full
        // gift list. The header or footer is marked complete right after the request is sent,
        // before the data arrives.
        XRecyclerView_rewardSelectPersent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage = 1;
                        getPresent();
                        XRecyclerView_rewardSelectPersent.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage++;
                        getPresent();
                        XRecyclerView_rewardSelectPersent.loadMoreComplete();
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
     * A chosen gift is sent back under the key "selectPresentId" with RESULT_OK. With no choice,
     * no result is set, so the caller sees RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (presentListVo != null) {
            intent.putExtra("selectPresentId", presentListVo);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    //checkbox回调
    @Override
    public void setStatueFun() {
        // Called by the adapter whenever a checkbox changes; the stored choice is rebuilt from the
        // list flags instead of from the clicked row.
        getSelectItem();
    }

    /**
     * Clears the choice, then walks every row and keeps the last one whose select is "1". For
     * example, if rows 1 and 3 are flagged, row 3 is kept; if none are, it stays null.
     */
    private void getSelectItem() {
        presentListVo = null;
        for (int i = 0; i < present_list.size(); i++) {
            if (present_list.get(i).getSelect().equals("1")) {
                presentListVo = present_list.get(i);
            }
        }
    }
}
