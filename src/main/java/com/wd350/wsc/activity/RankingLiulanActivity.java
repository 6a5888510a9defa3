/*
 * Shows a daily page-view table. On open it posts a statistics request and fills three lists of
 * strings (days, pv values and uv values) that back a vertical recycler list. The server sends
 * each series as one delimited string on the first returned entity. getRanking drops that string's
 * outer characters, splits it on commas and refills the lists in place. Pull-to-refresh repeats
 * the request after one second, while load-more fetches nothing and only ends its indicator.
 */
package com.wd350.wsc.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.RankingLiulanAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.statistics.TodayCustomerMsgVo;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：页面浏览
 */

public class RankingLiulanActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "RankingLiulanActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private XRecyclerView XRecyclerView_ranking;
    private RankingLiulanAdapter rankingLiulanAdapter;
    /**
     * dayList, pvList and uvList are filled from the same response entry. They end up the same
     * length only when the three source strings contain the same number of commas.
     */
    private List<String> dayList;
    /**
     * Split results are kept as fields but are read only inside getRanking.
     */
    private String[] viewDaysArray;
    private String[] pvArray;
    private List<String> pvList;
    private String[] uvArray;
    private List<String> uvList;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ranking_liulan;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        XRecyclerView_ranking = (XRecyclerView) findViewById(R.id.XRecyclerView_ranking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_ranking.setLayoutManager(linearLayoutManager);
        XRecyclerView_ranking.setRefreshProgressStyle(22);
        XRecyclerView_ranking.setLaodingMoreProgressStyle(7);
        XRecyclerView_ranking.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_rankingLiulan));

        dayList = new ArrayList<>();
        pvList = new ArrayList<>();
        uvList = new ArrayList<>();
        // getRanking clears and refills these same list instances rather than assigning new ones.
        rankingLiulanAdapter = new RankingLiulanAdapter(this, dayList, pvList, uvList);
        XRecyclerView_ranking.setAdapter(rankingLiulanAdapter);

        // Runs after the adapter is attached, so the first response has an adapter to notify.
        getRanking();
    }

    private void getRanking() {
        RequestParams reParams = new RequestParams();
        // Fixed query of type "view", statistic_day "6" and order_by "1"; every refresh sends the
        // same values.
        reParams.addBodyParameter("type", "view");
        reParams.addBodyParameter("statistic_day", "6");
        reParams.addBodyParameter("order_by", "1");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "页面浏览Jsonresult:" + responseInfo.result);

                ResultManager<TodayCustomerMsgVo> rm = new ResultManager<TodayCustomerMsgVo>();

                List<TodayCustomerMsgVo> todayCustomerMsgVos = rm.resolveEntity(TodayCustomerMsgVo.class, responseInfo.result, "页面浏览");
                // Only the first entity is read. A null or empty result skips the update and
                // leaves the previous rows in place.
                if (todayCustomerMsgVos != null && todayCustomerMsgVos.size() > 0 && todayCustomerMsgVos.get(0) != null) {
                    String daysData = todayCustomerMsgVos.get(0).getDays();
                    // Drops the first and last characters, then splits on commas. For example,
                    // "[a,b,c]" yields "a", "b" and "c", and any inner spaces or quotes are kept.
                    // The value must be non-null and at least two characters long.
                    String days = daysData.substring(1, daysData.length() - 1);
                    viewDaysArray = days.split(",");
                    dayList.clear();
                    for (int i = 0; i < viewDaysArray.length; i++) {
                        dayList.add(viewDaysArray[i]);
                        // The adapter is notified after each added element, not once per series.
                        rankingLiulanAdapter.notifyDataSetChanged();
                    }

                    // The pv series goes through the same strip and split, independently of the
                    // days.
                    String pvData = todayCustomerMsgVos.get(0).getDays_n_pv();
                    String pv = pvData.substring(1, pvData.length() - 1);
                    pvArray = pv.split(",");
                    pvList.clear();
                    for (int i = 0; i < pvArray.length; i++) {
                        pvList.add(pvArray[i]);
                        rankingLiulanAdapter.notifyDataSetChanged();
                    }

                    // Likewise for the uv series.
                    String uvData = todayCustomerMsgVos.get(0).getDays_n_uv();
                    String uv = uvData.substring(1, uvData.length() - 1);
                    uvArray = uv.split(",");
                    uvList.clear();
                    for (int i = 0; i < uvArray.length; i++) {
                        uvList.add(uvArray[i]);
                        rankingLiulanAdapter.notifyDataSetChanged();
                    }
                }
                // Reached whether or not rows were found; a failed request also only hides the
                // dialog and keeps the old rows.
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
        XRecyclerView_ranking.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After one second a new request is started and the refresh indicator ends at
                // once, before the response arrives; the progress dialog then covers the load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRanking();
                        XRecyclerView_ranking.refreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                // All rows arrive in one response, so load-more requests nothing and only ends its
                // indicator after a second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XRecyclerView_ranking.loadMoreComplete();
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
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen; it returns no result.
        super.onBackPressed();
        finish();
    }
}
