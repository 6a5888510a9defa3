/*
 * Shows a paged list of products that can take part in a gift, lets the user tick items one by one
 * or all at once, and returns the ticked ones to the caller as a serialized list. Pages are
 * fetched by getCouponProductList using currentPage, which pull-to-refresh resets to 1 and
 * load-more increments. Selection lives in each item's choose status ("0" ticked, "1" not).
 * selectedProduct rebuilds productsSelected from those statuses after the select-all button or the
 * adapter's setStatueFun callback. Back and the add button both finish the screen, but they report
 * results differently.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.PresentAddProductAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.presentproduct.PresentProductMsgVo;
import com.wd350.wsc.entity.presentproduct.PresentProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PresentAddProductActivity extends BABaseActivity implements View.OnClickListener, PresentAddProductAdapter.SetStatue{
    private static final String TAG = "PresentAddProductActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private ImageView iv_checkAll;
    private Button btn_add;
    private XRecyclerView XRecyclerView_presentProduct;
    private PresentAddProductAdapter presentAddProductAdapter;
    private List<PresentProductVo> products;
    private List<PresentProductVo> productsSelected;
    /**
     * Tracks the select-all header: 1 shows the unchecked icon and 0 the checked one, the same
     * codes as the item statuses.
     */
    private int checkStatus = 1;//1:未全选；0：已全选
    /**
     * Page to request next; starts at 1.
     */
    private int currentPage = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_present_product;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView)findViewById(R.id.title_second_back);
        title_second_title = (TextView)findViewById(R.id.title_second_title);
        XRecyclerView_presentProduct = (XRecyclerView)findViewById(R.id.XRecyclerView_presentProduct);
        iv_checkAll = (ImageView)findViewById(R.id.iv_checkAll);
        btn_add = (Button)findViewById(R.id.btn_add);

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_presentProduct.setLayoutManager(ll);
        XRecyclerView_presentProduct.setRefreshProgressStyle(22);
        XRecyclerView_presentProduct.setLaodingMoreProgressStyle(7);
        XRecyclerView_presentProduct.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_couponAddProduct));

        products = new ArrayList<PresentProductVo>();
        productsSelected = new ArrayList<PresentProductVo>();
        // The activity is passed both as context and as the SetStatue listener whose setStatueFun
        // resyncs the header and the selection.
        presentAddProductAdapter = new PresentAddProductAdapter(this, products, this);
        XRecyclerView_presentProduct.setAdapter(presentAddProductAdapter);
        presentAddProductAdapter.setOnItemClickListener(new PresentAddProductAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PresentProductVo data) {
            }
        });

        getCouponProductList();
    }

    /**
     * 获取参与赠品的商品
     */
    private void getCouponProductList() {
        // Captures the page at send time so the callback can tell whether a later refresh or
        // load-more has moved currentPage on; a response for a superseded page is dropped after
        // loadComplete.
        final int page = currentPage;
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT_PRODUCT, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "赠品参与商品Json:" + responseInfo.result);
                XRecyclerView_presentProduct.loadComplete(page);
                if (page != currentPage) {
                    hideProgressDialog();
                    return;
                }
                ResultManager<PresentProductMsgVo> resultManager = new ResultManager<PresentProductMsgVo>();
                List<PresentProductMsgVo> presentProductMsgVoList = resultManager.resolveEntity(PresentProductMsgVo.class, responseInfo.result, "参与商品列表");
                // 加载更多时保留已加载的商品
                if(page == 1){
                    // A first-page response replaces the list, so a refresh starts over.
                    products.clear();
                    presentAddProductAdapter.notifyDataSetChanged();
                }
                // Only the first entry of the parsed list carries products; a null list, a null
                // product list or an empty page shows the no-more-data toast and leaves
                // currentPage unchanged.
                if(presentProductMsgVoList != null && presentProductMsgVoList.get(0).getProduct_list() != null && presentProductMsgVoList.get(0).getProduct_list().size() >0){
                    products.addAll(presentProductMsgVoList.get(0).getProduct_list());
                    presentAddProductAdapter.notifyDataSetChanged();
                }else{
                   ToastTools.showShort(activity,"已无更多数据");
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
                XRecyclerView_presentProduct.loadComplete(page);
                // A failed load-more rolls currentPage back so the next load-more asks for the
                // same page again: a failure on page 3 resets it to 2 and the next attempt
                // requests 3. Page 1 is never decremented, and a failure for a superseded page
                // leaves currentPage alone.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        iv_checkAll.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        XRecyclerView_presentProduct.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both loaders wait 1000 ms on the main thread before changing currentPage and
                // fetching.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getCouponProductList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = currentPage + 1;
                        getCouponProductList();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.iv_checkAll:
                // Toggles every loaded item at once: from all-selected (0) it marks each item "1",
                // otherwise it marks each item "0", then the selection is rebuilt.
                if(checkStatus == 0){
                    checkStatus = 1;
                    iv_checkAll.setImageResource(R.drawable.icon_default);
                    for (int i = 0 ;i <products.size(); i++){
                        products.get(i).setChooseStatue("1");
                    }
                }else if(checkStatus == 1) {
                    checkStatus = 0;
                    iv_checkAll.setImageResource(R.drawable.icon_checked);
                    for (int i = 0 ;i <products.size(); i++){
                        products.get(i).setChooseStatue("0");
                    }
                }
                presentAddProductAdapter.notifyDataSetChanged();
                selectedProduct();
                break;
            case R.id.btn_add:
                Intent intent = new Intent();
                // With nothing selected no result is set, so the caller receives the default
                // canceled result and keeps its earlier selection.
                if (productsSelected != null && productsSelected.size() > 0){
                    intent.putExtra("productsSelected", (Serializable) productsSelected);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    /**
     * Rebuilds productsSelected from scratch, in list order, from the items whose status is "0";
     * it must run after every status change or the returned list goes stale.
     */
    private void selectedProduct(){
        productsSelected.clear();
        for (int i = 0 ;i <products.size(); i++){
            if(products.get(i).getChooseStatue().equals("0")){
               productsSelected.add(products.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Unlike btn_add, back always reports RESULT_OK; the list extra is attached only when
        // something is selected.
        if(productsSelected != null  && productsSelected.size() > 0){
            intent.putExtra("productsSelected", (Serializable)productsSelected);
        }
        // The result must be set before super.onBackPressed finishes the activity.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void setStatueFun() {
        // The header shows checked only when no loaded item has status "1"; the first "1" found
        // unticks it and stops the scan. With an empty list the loop does not run and the header
        // keeps its state.
        for (int i = 0 ;i <products.size(); i++){
            if(products.get(i).getChooseStatue().equals("1")){
                checkStatus = 1;
                iv_checkAll.setImageResource(R.drawable.icon_default);
                break;
            }else{
                checkStatus = 0;
                iv_checkAll.setImageResource(R.drawable.icon_checked);
            }
        }
        selectedProduct();
    }
}
