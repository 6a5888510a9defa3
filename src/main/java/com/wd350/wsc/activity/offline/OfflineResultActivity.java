/*
 * Shows the outcome of an offline payment passed in through the intent extras "name", "orderNo"
 * and "result". Only when result equals "success" does it reset the shared cashier cart id and
 * post the order number, with the session values held in Constant, to the offline result endpoint.
 * It then lists the returned order products in a RecyclerView with one row selected. Any other
 * result hides the list and shows the failure image and text. initData and initAction use views
 * bound in initGui, so initGui must run first, and every button leaves this screen by starting
 * another activity and finishing.
 */
package com.wd350.wsc.activity.offline;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.activity.BABaseActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.adapter.offline.ResultProductAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.offline.Result;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineResultActivity extends BABaseActivity implements View.OnClickListener {


    ImageView titleLinBack;
    TextView titleText;
    ImageView ivResult;
    TextView tvOrderNo;
    TextView tvOrderTime;
    RecyclerView rvProduct;
    LinearLayout llList;
    RelativeLayout rlNoResult;
    Button btnContinue;
    Button btnGoOfflineMain;
    TextView tvResult;

    /**
     * Not shown on this screen; it is only passed back to OfflineMainActivity as the "name" extra.
     */
    private String name;
    private String orderNo;
    private ResultProductAdapter adapter;
    private List<Result.OrderProductListBean> data;
    /**
     * Initial selected row handed to the adapter; each item click overwrites it with the tapped
     * position.
     */
    private int selectPosition = 0;//默认选中第一个位置的数据
    /**
     * Raw "result" extra, compared with "success" both in initData and on back, so a missing extra
     * counts as a failure in both places.
     */
    private String result;

    @Override
    protected int getContentLayout() {
        return R.layout.offline_activity_result;
    }

    @Override
    protected void initGui() {
        titleLinBack = (ImageView) findViewById(R.id.title_lin_back);
        titleText = (TextView) findViewById(R.id.title_text);
        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);
        tvOrderTime = (TextView) findViewById(R.id.tv_orderTime);
        rvProduct = (RecyclerView) findViewById(R.id.rv_product);
        llList = (LinearLayout) findViewById(R.id.ll_list);
        rlNoResult = (RelativeLayout) findViewById(R.id.rl_noResult);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        btnGoOfflineMain = (Button) findViewById(R.id.btn_goOfflineMain);
        tvResult = (TextView) findViewById(R.id.tv_result);
        // The manager is attached now, but the adapter is set only after the request returns, so
        // the list stays empty until then.
        LinearLayoutManager LayoutManager = new LinearLayoutManager(activity);
        rvProduct.setLayoutManager(LayoutManager);
    }

    @Override
    protected void initData() {
        titleText.setText("线下收单");
        titleLinBack.setVisibility(View.VISIBLE);
        name = getIntent().getStringExtra("name");
        orderNo = getIntent().getStringExtra("orderNo");
        result = getIntent().getStringExtra("result");
        // Calling equals on the constant keeps a null extra from throwing and sends it to the
        // failure branch.
        if("success".equals(result)){
            // Cleared before the request is sent, so the cart id is reset even if the result
            // request later fails.
            Constant.cashier_cart_id="";
            getResult(orderNo);
        }else {
            llList.setVisibility(View.GONE);
            ivResult.setImageResource(R.drawable.offline_fail);
            tvResult.setText("收款失败");
        }
    }

    private void getResult(String orderNo) {
        // Every callback below hides this dialog again, the failure path included, so no path
        // leaves it on screen.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_RESULT;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("orderNo", orderNo);
        params.put("openid",Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<Result>(Result.class) {
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(Result t) {
                hideProgressDialog();
                // A null product list is the only case that shows the no-result panel; an empty
                // list still gets an adapter with zero rows.
                data = t.getOrder_product_list();
                if (data != null) {
                    // The click listener reads the adapter field, which this statement assigns
                    // before any row exists to be clicked.
                    adapter = new ResultProductAdapter(selectPosition,data, new ResultProductAdapter.OnEventClick() {
                        @Override
                        public void onItemClick(int position) {
                            adapter.SetSelect(position);//告诉adapter是哪一个位置对象的值是true
                            adapter.notifyDataSetChanged();//更新adpater当中数据
                            selectPosition = position;
                        }
                    });
                    rvProduct.setAdapter(adapter);
                } else {
                    rlNoResult.setVisibility(View.VISIBLE);
                    llList.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnSuccess(ArrayList<Result> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                // Only error code "20000" opens MainActivity and closes this screen; the toast
                // with errorMsg is shown for every failure, that one included.
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    @Override
    protected void initAction() {
        titleLinBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnGoOfflineMain.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_lin_back:
                // After a successful payment, back reopens OfflineMainActivity with the same name;
                // after a failure it only closes this screen.
                if("success".equals(result)) {
                    Intent intent = new Intent(activity, OfflineMainActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                finish();
                break;
            // Continue reopens OfflineMainActivity whatever the result was.
            case R.id.btn_continue:
                Intent intent2 = new Intent(activity, OfflineMainActivity.class);
                intent2.putExtra("name", name);
                startActivity(intent2);
                finish();
                break;
            case R.id.btn_goOfflineMain:
                Intent intent3 = new Intent(activity, MainActivity.class);
                startActivity(intent3);
                finish();
                break;
        }
    }
}
