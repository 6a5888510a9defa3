/*
 * Shows a paged, pull-to-refresh list of products the user can tick, and returns the ticked ones
 * to the calling screen as a Serializable extra. getCouponProductList fetches the pages; it tags
 * each request with the page it asked for and drops replies for a page that is no longer current.
 * Tick state lives in each product's chooseStatue ("0" ticked, "1" not) and is shared with the
 * adapter through the SetStatue callback. The select-all icon and setStatueFun both rebuild
 * productsSelected from the loaded products. A result is set only when at least one product is
 * ticked, whether the user leaves through the add button or through back.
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
import com.wd350.wsc.adapter.CouponAddProductAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.couponproduct.CouponProductMsgVo;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @name 活动添加商品详情页
 */
public class CouponAddProductActivity extends BABaseActivity implements View.OnClickListener,
        CouponAddProductAdapter.SetStatue {

    private static final String TAG = CouponAddProductActivity.class.getSimpleName();

    private ImageView title_second_back;//返回按钮
    private TextView title_second_title;//标题

    private XRecyclerView XRecyclerView_couponProduct;

    private ImageView iv_checkAll;//全选

    private Button btn_add;//添加按钮

    private List<CouponProductVo> products;
    private List<CouponProductVo> productsSelected;
    private CouponAddProductAdapter couponAddProductAdapter;

    /**
     * 1 means not every loaded product is ticked (plain icon); 0 means all of them are ticked
     * (checked icon).
     */
    private int checkStatus = 1;//选择状态

    /**
     * Page of the most recent request; refresh resets it to 1 and load-more increments it before
     * fetching.
     */
    private int currentPage = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_coupon_product;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        XRecyclerView_couponProduct = (XRecyclerView) findViewById(R.id.XRecyclerView_couponProduct);

        iv_checkAll = (ImageView) findViewById(R.id.iv_checkAll);

        btn_add = (Button) findViewById(R.id.btn_add);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_couponProduct.setLayoutManager(linearLayoutManager);
        XRecyclerView_couponProduct.setRefreshProgressStyle(22);
        XRecyclerView_couponProduct.setLaodingMoreProgressStyle(7);
        XRecyclerView_couponProduct.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_couponAddProduct));

        products = new ArrayList<>();
        productsSelected = new ArrayList<>();

        // The adapter and this activity share the same products list object, so changes made here
        // need notifyDataSetChanged before they show.
        couponAddProductAdapter = new CouponAddProductAdapter(this, products, this);
        XRecyclerView_couponProduct.setAdapter(couponAddProductAdapter);

        couponAddProductAdapter.setOnItemClickListener(new CouponAddProductAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CouponProductVo data) {

            }
        });

        getCouponProductList();
    }

    /**
     * 获取参与商品列表
     */
    private void getCouponProductList() {
        // Captured so the callbacks can tell whether a later refresh or load-more has moved
        // currentPage since this request was sent.
        final int page = currentPage;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));

        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.COUPON_PRODUCT, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        XRecyclerView_couponProduct.loadComplete(page);
                        // A stale reply is ignored; for example, a page 3 reply that arrives after
                        // a refresh has reset currentPage to 1.
                        if (page != currentPage) {
                            hideProgressDialog();
                            return;
                        }
                        ResultManager<CouponProductMsgVo> resultManager = new ResultManager<>();
                        List<CouponProductMsgVo> couponProductMsgVos = resultManager.resolveEntity(CouponProductMsgVo.class,
                                responseInfo.result, "参与商品列表");

                        //只有第一页才清空列表，加载更多时追加
                        if (page == 1) {
                            products.clear();
                            couponAddProductAdapter.notifyDataSetChanged();
                        }
                        // Only the first message object is read; an empty or missing product list
                        // shows the no-more-data toast, on page 1 as well.
                        if (couponProductMsgVos != null && couponProductMsgVos.get(0).getProducts() != null && couponProductMsgVos.get(0).getProducts().size() > 0) {
                            products.addAll(couponProductMsgVos.get(0).getProducts());
                            couponAddProductAdapter.notifyDataSetChanged();
                        } else {
                            ToastTools.showShort(activity, "已无更多数据");
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hideProgressDialog();
                        XRecyclerView_couponProduct.loadComplete(page);
                        // A failed load-more steps currentPage back so the next load-more asks for
                        // the same page again; failing page 4 returns currentPage to 3. Page 1 and
                        // stale pages are left alone.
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

        XRecyclerView_couponProduct.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Waits one second before requesting. refreshComplete() runs when the response
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Resetting to page 1 makes the reply replace the list instead of adding
                        // to it.
                        currentPage = 1;
                        getCouponProductList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Incremented before the request; onFailure undoes it if that page fails.
                        currentPage++;
                        getCouponProductList();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_checkAll:
                // Each tap flips between ticking and unticking every loaded product, then notifies
                // the adapter and rebuilds productsSelected.
                if (checkStatus == 0) {
                    checkStatus = 1;
                    iv_checkAll.setImageResource(R.drawable.icon_default);

                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).setChooseStatue("1");
                    }
                } else if (checkStatus == 1) {
                    checkStatus = 0;
                    iv_checkAll.setImageResource(R.drawable.icon_checked);

                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).setChooseStatue("0");
                    }
                }
                couponAddProductAdapter.notifyDataSetChanged();

                selectedProduct();
                break;
            case R.id.btn_add:
                intent = new Intent();
                // An empty selection leaves the result unset, so the caller gets the default
                // cancelled result.
                if (productsSelected != null && productsSelected.size() > 0) {
                    intent.putExtra("productsSelected", (Serializable) productsSelected);
                    this.setResult(RESULT_OK, intent);
                }
                this.finish();
                break;
            case R.id.title_second_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * 选择的商品（chooseStatue为"0"）
     */
    private void selectedProduct() {
        // Rebuilt from scratch each time, scanning only the products loaded so far.
        productsSelected.clear();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getChooseStatue().equals("0")) {
                productsSelected.add(products.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same rule as the add button: a result is set only when something is ticked, and it has
        // to be set before super.onBackPressed finishes the page.
        if (productsSelected != null && productsSelected.size() > 0) {
            intent.putExtra("productsSelected", (Serializable) productsSelected);
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void setStatueFun() {
        // After the loop, checkStatus is 1 if any product is unticked and 0 otherwise; with no
        // products loaded the loop does not run and the icon keeps its state.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getChooseStatue().equals("1")) {
                checkStatus = 1;
                iv_checkAll.setImageResource(R.drawable.icon_default);
                break;
            } else {
                checkStatus = 0;
                iv_checkAll.setImageResource(R.drawable.icon_checked);
            }
        }
        selectedProduct();
    }
}
